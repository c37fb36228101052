/*
 * Describes one coupon parsed from JSON and turns its expiry timestamp into a display string using
 * NetworkUtils.formatDate in the time zone the caller passes. parseList builds the list from a
 * response's items array and passes that time zone to each element. Both constructors first set
 * every field to a default. The JSON constructor then overwrites the fields one by one, so a
 * JSONException leaves the fields not yet reached at those defaults.
 */
package com.syletro.itouhu.ui.item;

import com.syletro.itouhu.util.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 优惠券
public class CouponItem implements Serializable {
    private static final String TAG = CouponItem.class.getSimpleName();
    private volatile int couponId; // 优惠券ID
    private volatile int type; // 优惠券类型
    private volatile int amount; // 面值数额
    private volatile int minLimit; // 最低限额
    private volatile int count; // 优惠券数量
    private volatile int useCount; // 使用数量
    private volatile long timeout; // 过期时间戳
    private volatile String expireTime; // 到期时间

    public CouponItem() {
        couponId = -1;
        type = 1;
        amount = 0;
        minLimit = 0;
        count = 0;
        useCount = 0;
        timeout = 0;
        expireTime = "";
    }

    private CouponItem(JSONObject jsonObject, TimeZone timeZone) {
        couponId = -1;
        // type defaults to 1 here, but an absent or null type key sets -1, so the two fallbacks
        // differ.
        type = 1;
        amount = 0;
        minLimit = 0;
        count = 0;
        useCount = 0;
        timeout = 0;
        expireTime = "";
        try {
            // Absent numeric keys give -1, while the preset defaults are 0, so a -1 means the key
            // was missing rather than that parsing stopped.
            couponId = jsonObject.isNull("coupon_id") ? -1 : jsonObject.getInt("coupon_id");
            type = jsonObject.isNull("type") ? -1 : jsonObject.getInt("type");
            amount = jsonObject.isNull("amount") ? -1 : jsonObject.getInt("amount");
            minLimit = jsonObject.isNull("min_limit") ? -1 : jsonObject.getInt("min_limit");
            count = jsonObject.isNull("count") ? -1 : jsonObject.getInt("count");
            useCount = jsonObject.isNull("use_count") ? -1 : jsonObject.getInt("use_count");
            // A missing timeout still becomes 0 and is passed to formatDate, so expireTime is
            // whatever formatDate produces for 0. If an earlier field throws, formatDate is never
            // called and expireTime stays "".
            timeout = jsonObject.isNull("timeout") ? 0 : jsonObject.getLong("timeout");
            expireTime = NetworkUtils.formatDate(timeout, timeZone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 解析出错时返回已解析的部分
    public static List<CouponItem> parseList(JSONObject jsonObject, TimeZone timeZone) {
        List<CouponItem> resultList = null;
        try {
            // Null when items is absent, null or empty; a non-object element returns the coupons
            // parsed before it.
            JSONArray jsonArray = jsonObject.isNull("items") ? null : jsonObject.getJSONArray("items");
            if (jsonArray == null) return null;
            int size = jsonArray.length();
            if (size == 0) return null;
            resultList = new ArrayList<CouponItem>(size);
            for (int i = 0; i < size; i++) {
                resultList.add(new CouponItem(jsonArray.getJSONObject(i), timeZone));
            }
            return resultList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultList;
    }

    public final int getCouponId() {
        return couponId;
    }

    public final int getType() {
        return type;
    }

    public final int getAmount() {
        return amount;
    }

    public final int getMinLimit() {
        return minLimit;
    }

    public final int getCount() {
        return count;
    }

    public final String getExpireTime() {
        return expireTime;
    }

}
