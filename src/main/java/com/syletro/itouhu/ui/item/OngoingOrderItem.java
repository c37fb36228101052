/*
 * Parses current orders from an "items" JSON array into OngoingOrderItem objects holding id,
 * status, type, scene name, rental times with display strings, rent days and an active flag
 * derived from the status. parseList takes the device's default time zone once, and the private
 * constructor formats every item's times with it. The public no-arg constructor gives an empty
 * item with the same defaults.
 */
package com.syletro.itouhu.ui.item;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.syletro.itouhu.util.NetworkUtils;

public class OngoingOrderItem {

    private static final String TAG = OngoingOrderItem.class.getSimpleName();

    private volatile String mOrderId;       // 订单ID

    private volatile int mOrderStatus;     // 订单状态
    private volatile boolean mIsActive;
    private volatile int mOrderType;

    private volatile String mSceneName;     // 场景名称

    private volatile long mBeginTime;       // 开始租赁时间点
    private volatile long mEndTime;         // 结束租赁时间点

    private volatile String mBeginTimeS;    // 开始租赁时间
    private volatile String mEndTimeS;      // 结束租赁时间

    private volatile int mRentDays;         // 租赁天数

    //// CONSTRUCTOR

    public OngoingOrderItem() {
        mOrderId = "";
        mOrderStatus = -1;
        mIsActive = false;
        mOrderType = -1;
        mSceneName = "";
        mBeginTime = 0;
        mEndTime = 0;

        mBeginTimeS = "";
        mEndTimeS = "";

        mRentDays = 0;
    }

    /**
     * Defaults come first, so a JSONException leaves every field after the failing key at these
     * values. Status and the active flag are read last, so a failure in an earlier field leaves
     * them at -1 and false.
     */
    private OngoingOrderItem(final JSONObject jsonObject, final TimeZone tz) {
        mOrderId = "";
        mOrderStatus = -1;
        mIsActive = false;
        mOrderType = -1;
        mSceneName = "";
        mBeginTime = 0;
        mEndTime = 0;

        mBeginTimeS = "";
        mEndTimeS = "";

        mRentDays = 0;

        try {
            mOrderId = jsonObject.isNull("o_id") ? "" : jsonObject.getString("o_id");

            mSceneName = jsonObject.isNull("s_nm") ? "" : jsonObject.getString("s_nm");

            mBeginTime = jsonObject.isNull("o_st") ? 0 : jsonObject.getLong("o_st");
            mEndTime = jsonObject.isNull("o_et") ? 0 : jsonObject.getLong("o_et");

            // Uses the same day count as LiverOrderItem: truncating division of the span by 86400,
            // plus one. For example, a span of 172800 gives 3.
            mRentDays = (int) (mEndTime - mBeginTime) / 86400 + 1;

            // There is no single-day labelling here. Begin always uses the relative format, and
            // end always uses the date plus 24:00.
            mBeginTimeS = NetworkUtils.formatRelativeTime(mBeginTime, tz);
            mEndTimeS = NetworkUtils.formatDate(mEndTime, tz) + "  " +
                    "24:00";

            mOrderStatus = jsonObject.isNull("o_stat") ? -1 : jsonObject.getInt("o_stat");
            mOrderType = jsonObject.isNull("o_t") ? -1 : jsonObject.getInt("o_t");

            // Only statuses 0, 6 and 8 count as active. Any other value is inactive, including the
            // default -1 from a missing o_stat.
            if (mOrderStatus == 0 ||
                    mOrderStatus == 6 ||
                    mOrderStatus == 8) {
                mIsActive = true;
            } else {
                mIsActive = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when "items" is missing, null or empty. A non-object element stops the loop,
     * and the items parsed so far are returned.
     */
    public static List<OngoingOrderItem> parseList(final JSONObject jsonObject) {
        JSONArray jsonArray;
        try {
            jsonArray = jsonObject.isNull("items") ?
                    null : jsonObject.getJSONArray("items");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        if (jsonArray == null) {
            return null;
        }

        final int length = jsonArray.length();
        if (length == 0) {
            return null;
        }
        final TimeZone tz = Calendar.getInstance().getTimeZone();
        // 时区
        List<OngoingOrderItem> items = new ArrayList<>(length);
        try {
            for (int index = 0; index < length; index++) {
                items.add(
                        new OngoingOrderItem(
                                jsonArray.getJSONObject(index),
                                tz));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public final String getOrderId() {
        return mOrderId;
    }

    public final int getStatus() {
        return mOrderStatus;
    }

    public final boolean isActive() {
        return mIsActive;
    }

    public final String getSceneName() {
        return mSceneName;
    }

    public final long getBeginTime() {
        return mBeginTime;
    }

    public final long getEndTime() {
        return mEndTime;
    }

    public final String getBeginTimeText() {
        return mBeginTimeS;
    }

    public final String getEndTimeText() {
        return mEndTimeS;
    }

    public final int getRentDays() {
        return mRentDays;
    }
}
