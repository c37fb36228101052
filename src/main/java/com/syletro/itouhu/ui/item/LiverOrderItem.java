/*
 * Turns order records from an "items" JSON array into LiverOrderItem objects with customer
 * details, scene name and rental times. It also derives a rent-day count, begin and end display
 * strings, and three reminder times before the start. parseList takes the device's default time
 * zone once and passes it to the private constructor for every element, so one batch is formatted
 * in a single zone. Times are handled as seconds, as the 86400-per-day and 3600-per-hour
 * arithmetic shows. Nothing can be changed after construction.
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

public class LiverOrderItem {

    private static final String TAG = LiverOrderItem.class.getSimpleName();

    private volatile String mOrderId;       // 订单ID

    private volatile String mPhone;         // 用户电话
    private volatile String mNickname;      // 用户昵称
    private volatile String mAvatar;        // 用户头像
    private volatile int mGender;          // 用户性别
    private volatile int mReviewCount;     // 评论数
    private volatile int mRating;          // 评分

    private volatile String mSceneName;     // 场景名称

    private volatile long mCreateTime;      // 订单创建时间点
    private volatile long mRemind2HTime;    // 提醒时间（2小时）
    private volatile long mRemind1HTime;    // 提醒时间（1小时）
    private volatile long mRemind1MTime;    // 提醒时间（1分钟）

    private volatile long mBeginTime;       // 开始租赁时间点
    private volatile long mEndTime;         // 结束租赁时间点

    private volatile int mRentDays;         // 租赁天数
    private volatile String mBeginText;     // 开始租赁时间的文本
    private volatile String mEndText;       // 结束租赁时间的文本

    private volatile int mOrderType;        // 订单类型

    /**
     * Each field gets its default first. A JSONException partway leaves every later field at these
     * values, including the derived texts and reminder times.
     */
    private LiverOrderItem(JSONObject jsonObject, final TimeZone tz) {
        mOrderId = "";

        mPhone = "";
        mNickname = "";
        mAvatar = "";
        mGender = -1;
        mReviewCount = 0;
        mRating = 0;

        mSceneName = "";

        mCreateTime = 0;
        mRemind2HTime = 0;
        mRemind1HTime = 0;
        mRemind1MTime = 0;

        mBeginTime = 0;
        mEndTime = 0;

        mRentDays = 0;

        mBeginText = "";
        mEndText = "";

        mOrderType = 0;

        try {
            mOrderId = jsonObject.isNull("o_id") ?
                    "" :
                    jsonObject.getString("o_id");

            mPhone = jsonObject.isNull("op_pn") ?
                    "" :
                    jsonObject.getString("op_pn");
            mNickname = jsonObject.isNull("op_nn") ?
                    "" :
                    jsonObject.getString("op_nn");
            mAvatar = jsonObject.isNull("op_head") ?
                    "" :
                    jsonObject.getString("op_head");
            mGender = jsonObject.isNull("op_sex") ?
                    -1 :
                    jsonObject.getInt("op_sex");
            mReviewCount = jsonObject.isNull("op_rn") ?
                    0 :
                    jsonObject.getInt("op_rn");
            mRating = jsonObject.isNull("op_rate") ?
                    0 :
                    jsonObject.getInt("op_rate");

            mSceneName = jsonObject.isNull("s_nm") ?
                    "" :
                    jsonObject.getString("s_nm");

            mCreateTime = jsonObject.isNull("o_ct") ?
                    0 :
                    jsonObject.getLong("o_ct");

            mBeginTime = jsonObject.isNull("o_st") ?
                    0 :
                    jsonObject.getLong("o_st");
            mEndTime = jsonObject.isNull("o_et") ?
                    0 :
                    jsonObject.getLong("o_et");

            // The cast applies to the difference before the integer division, which truncates, and
            // adding 1 makes a span inside one day count as one day. Example: begin 0 and end
            // 86399 give 0 + 1 = 1, while end 86400 gives 2. With both times missing the result is
            // 1.
            mRentDays = (int) (mEndTime - mBeginTime) / 86400 + 1;

            mOrderType = jsonObject.isNull("o_ta") ?
                    0 :
                    jsonObject.getInt("o_ta");

            // The branch needs mRentDays, so the day count must come first. One-day rentals
            // starting today, tomorrow or the day after get that day word on both ends, closing at
            // 24:00. Every other case gets the relative begin text and a dated end text, also
            // closing at 24:00.
            if (mRentDays == 1 && NetworkUtils.isSameDay(mBeginTime, tz)) {
                mBeginText = "今天" + " " + NetworkUtils.formatTime(mBeginTime, tz);
                mEndText = "今天" + " " +
                        "24:00";
            } else if (mRentDays == 1 && NetworkUtils.isTomorrow(mBeginTime, tz)) {
                mBeginText = "明天" + " " + NetworkUtils.formatTime(mBeginTime, tz);
                mEndText = "明天" + " " +
                        "24:00";
            } else if (mRentDays == 1 && NetworkUtils.isDayAfterTomorrow(mBeginTime, tz)) {
                mBeginText = "后天" + " " + NetworkUtils.formatTime(mBeginTime, tz);
                mEndText = "后天" + " " +
                        "24:00";
            } else {
                mBeginText = NetworkUtils.formatRelativeTime(mBeginTime, tz);
                mEndText = NetworkUtils.formatDate(mEndTime, tz) + "  " +
                        "24:00";
            }

            // Reminders are computed only when both the begin and create times are present.
            // Otherwise, or when begin is not after creation, all three stay 0.
            if (mBeginTime != 0 && mCreateTime != 0) {
                // 订单提醒时间
                long delta = mBeginTime - mCreateTime;
                // With at least three hours of lead time, the reminders fall two hours, one hour
                // and one minute before the start. Example: begin 20000 and create 5000 give delta
                // 15000 and reminders at 12800, 16400 and 19940.
                if (delta >= 3 * 60 * 60) {
                    mRemind2HTime = mBeginTime - 2 * 60 * 60;
                    mRemind1HTime = mBeginTime - 60 * 60;
                    mRemind1MTime = mBeginTime - 60;
                } else if (delta > 0 && delta < 3 * 60 * 60) {
                    mRemind2HTime = mBeginTime - delta / 2;
                    mRemind1HTime = mBeginTime - delta / 4;
                    mRemind1MTime = mBeginTime - 60 * 2;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when "items" is missing, null or empty. A non-object element stops the loop,
     * and the items parsed so far are returned.
     */
    public static List<LiverOrderItem> parseList(final JSONObject jsonObject) {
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
        // Read once per call, so every item in the list uses the same zone even if the device zone
        // changes mid-loop.
        final TimeZone tz = Calendar.getInstance().getTimeZone();
        // 时区
        List<LiverOrderItem> items = new ArrayList<>(length);
        try {
            for (int index = 0; index < length; index++) {
                items.add(
                        new LiverOrderItem(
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

    public final String getPhone() {
        return mPhone;
    }

    public final String getNickname() {
        return mNickname;
    }

    public final String getAvatar() {
        return mAvatar;
    }

    public final int getSex() {
        return mGender;
    }

    public final int getReviewCount() {
        return mReviewCount;
    }

    public final int getRating() {
        return mRating;
    }

    public final String getSceneName() {
        return mSceneName;
    }

    public final long getCreateTime() {
        return mCreateTime;
    }

    public final long getRemind2hTime() {
        return mRemind2HTime;
    }

    public final long getRemind1hTime() {
        return mRemind1HTime;
    }

    public final long getRemind1mTime() {
        return mRemind1MTime;
    }

    public final long getBeginTime() {
        return mBeginTime;
    }

    public final long getEndTime() {
        return mEndTime;
    }

    public final int getRentDays() {
        return mRentDays;
    }

    public final String getBeginText() {
        return mBeginText;
    }

    public final String getEndText() {
        return mEndText;
    }

    public final int getOrderType() {
        return mOrderType;
    }
}
