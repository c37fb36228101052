/*
 * Popup with a day wheel and an hour wheel for picking a whole-hour start time no earlier than the
 * next hour boundary that is at least 20 minutes away. The constructor computes that earliest
 * time, builds the day and hour adapters from it, and stores the default choice in mPickTime and
 * mPickUTCTime. Both wheels report changes to one DualWheelValueListener. updateDays repeats the
 * same limit checks against the current clock, rebuilds the adapters and recomputes the picked
 * time. The done button's ConfirmClickListener sends mPickUTCTime through mHandler and dismisses;
 * the cancel button gets a PopupDismissListener.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class TimePickerPopupWindow extends PopupWindow {

    static final String TAG = TimePickerPopupWindow.class.getSimpleName();

    /**
     * 指定评伦选择完时间之后通过Message传递
     */
    Long mPickUTCTime = -1L;

    /**
     * Local date-time string of the form year/month/day hour:00:00, rebuilt whenever the pick
     * changes and then parsed into mPickUTCTime.
     */
    String mPickTime;

    /**
     * Device default zone captured once in the constructor and used for every split, rounding and
     * parse in updateDays.
     */
    TimeZone mTimeZone;

    /**
     * 日选择适配器
     */
    ArrayItemAdapter mDayAdapter;

    /**
     * 小时选择适配器
     */
    NumericItemAdapter mHourAdapter;

    /**
     * Strings from R.array.date; only index 3 is read, as the hour wheel's item label.
     */
    String[] mDates;

    /**
     * Day labels from R.array.day; it needs at least three entries, since indices 1 and 2 are
     * copied whenever the first day is hidden.
     */
    String[] mDays;

    WheelView mDayWheel;

    WheelView mHourWheel;

    /**
     * mYear, mMonth, mDay and mHour hold the earliest pickable time computed in the constructor
     * and make up the default mPickTime.
     */
    private int mYear;

    private int mDay;

    private int mHour;

    private int mMonth;

    private ViewFlipper mViewFlipper;

    private View mContentView;

    Context mContext;

    /**
     * Receives the MSG_BEGIN_TIME_SELECTED message posted by the confirm listener.
     */
    Handler mHandler;

    /**
     * 确定监听事件
     */
    private View.OnClickListener mDoneListener = new ConfirmClickListener(this);

    /**
     * 取消监听事件
     */
    private View.OnClickListener mCancelListener = new PopupDismissListener(this);

    private Button mDoneButton, mCancelButton;

    /**
     * 滚轮变化后，重新计算日、小时适配器及选择的时间
     */
    void updateDays(WheelView dayWheel, WheelView hourWheel) {
        // The limits are taken from the clock on every call, so a popup left open across an hour
        // boundary offers updated days and hours.
        long curTimeInSeconds = System.currentTimeMillis() / 1000L;
        String[] curDate = NetworkUtils.splitDateTime(curTimeInSeconds, mTimeZone);
        int curHour = Integer.valueOf(curDate[3]);
        // True when at least 20 * 60 = 1200 seconds separate now from the boundary roundToHour
        // gives one hour ahead; today's hours then start at curHour + 1, otherwise at curHour + 2.
        boolean bigThan20Mins = NetworkUtils.roundToHour(curTimeInSeconds + 60 * 60, mTimeZone)
                - curTimeInSeconds >= 20 * 60;
        // The first day entry is dropped once the earliest hour lands on the next day: from hour
        // 23 when at least 20 minutes remain, or from hour 22 when fewer remain (22 + 2 = 24). At
        // hour 0 a two-item list is restored to all of mDays. The item-count checks make each
        // switch happen once, so later calls in the same hour keep the user's day choice.
        if (bigThan20Mins) {
            if (curHour == 23 && mDayAdapter.getItemsCount() == 3) {
                String[] removedDay = {
                        mDays[1], mDays[2]
                };
                mDayAdapter = new ArrayItemAdapter(this, mContext, removedDay, 2);
                mDayWheel.setViewAdapter(mDayAdapter);
                mDayWheel.setCurrentItem(0);
            } else if (curHour == 0 && mDayAdapter.getItemsCount() == 2) {
                mDayAdapter = new ArrayItemAdapter(this, mContext, mDays, mDays.length);
                mDayWheel.setViewAdapter(mDayAdapter);
                mDayWheel.setCurrentItem(0);
            }
        } else if (curHour == 22 && mDayAdapter.getItemsCount() == 3) {
            String[] removedDay = {
                    mDays[1], mDays[2]
            };
            mDayAdapter = new ArrayItemAdapter(this, mContext, removedDay, 2);
            mDayWheel.setViewAdapter(mDayAdapter);
            mDayWheel.setCurrentItem(0);
        } else if (curHour == 23 && mDayAdapter.getItemsCount() == 3) {
            String[] removedDay = {
                    mDays[1], mDays[2]
            };
            mDayAdapter = new ArrayItemAdapter(this, mContext, removedDay, 2);
            mDayWheel.setViewAdapter(mDayAdapter);
            mDayWheel.setCurrentItem(0);
        } else if (curHour == 0 && mDayAdapter.getItemsCount() == 2) {
            mDayAdapter = new ArrayItemAdapter(this, mContext, mDays, mDays.length);
            mDayWheel.setViewAdapter(mDayAdapter);
            mDayWheel.setCurrentItem(0);
        }
        // 隐藏了第一天时，选中项要往后顺延一天
        String[] pickDate = NetworkUtils.splitDateTime(mDayAdapter.getItemsCount() == 2
                ? (dayWheel.getCurrentItem() + 1) * 24 * 3600 + curTimeInSeconds
                : dayWheel.getCurrentItem() * 24 * 3600 + curTimeInSeconds, mTimeZone);
        // pickDay and curDay are compared by day of month only; for example, with two items and
        // index 0, pickDate comes from now + 86400 seconds, so it is never today.
        int pickDay = Integer.valueOf(pickDate[2]);
        int curDay = Integer.valueOf(curDate[2]);
        int startHour;
        // Today's hours start one or two past curHour and other days start at 0, except the first
        // listed day at hour 23 with under 20 minutes left, where 23 + 2 rolls over to hour 1.
        if (bigThan20Mins) {
            if (pickDay == curDay) {
                mHourAdapter = new NumericItemAdapter(this, mContext, curHour + 1, 0);
                startHour = curHour + 1;
            } else {
                mHourAdapter = new NumericItemAdapter(this, mContext, 0, 0);
                startHour = 0;
            }
        } else if (pickDay == curDay) {
            mHourAdapter = new NumericItemAdapter(this, mContext, curHour + 2, 0);
            startHour = curHour + 2;
        } else if (mDayWheel.getCurrentItem() == 0) {
            if (curHour < 23) {
                mHourAdapter = new NumericItemAdapter(this, mContext, 0, 0);
                startHour = 0;
            } else {
                mHourAdapter = new NumericItemAdapter(this, mContext, 1, 1);
                startHour = 1;
            }
        } else {
            mHourAdapter = new NumericItemAdapter(this, mContext, 0, 0);
            startHour = 0;
        }
        mHourAdapter.setItemLabel(mDates[3]);
        mHourWheel.setViewAdapter(mHourAdapter);
        // The hour wheel's index is an offset from startHour; startHour 15 and index 2 give 17:00.
        int pickHour = startHour + hourWheel.getCurrentItem();
        mPickTime = Integer.valueOf(pickDate[0]) + "/" + Integer.valueOf(pickDate[1]) + "/" + pickDay
                + " " + pickHour + ":00:00";
        // Parsed in mTimeZone, the same zone used to split the current time above.
        mPickUTCTime = NetworkUtils.parseDateTime(mPickTime, mTimeZone);
    }

    public TimePickerPopupWindow(Context context, Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent; the ViewFlipper created next wraps it and becomes the
        // popup's content.
        mContentView = inflater.inflate(R.layout.custom_time_picker, null);
        mViewFlipper = new ViewFlipper(context);
        mViewFlipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDayWheel = (WheelView) mContentView.findViewById(R.id.day);
        mHourWheel = (WheelView) mContentView.findViewById(R.id.hour);
        mDoneButton = (Button) mContentView.findViewById(R.id.time_picker_btn_done);
        mCancelButton = (Button) mContentView.findViewById(R.id.time_picker_btn_cancel);
        mDoneButton.setOnClickListener(mDoneListener);
        mCancelButton.setOnClickListener(mCancelListener);
        mTimeZone = Calendar.getInstance().getTimeZone();

        // 滚轮事件
        DualWheelValueListener listener = new DualWheelValueListener(this);
        // 计算起始小时数
        long curTimeInSeconds = System.currentTimeMillis() / 1000L;
        long nextHourZeroTime = NetworkUtils.roundToHour(curTimeInSeconds + 60 * 60, mTimeZone);
        String[] date = null;
        boolean bigThan20Mins = nextHourZeroTime - curTimeInSeconds >= 20 * 60;
        // Same 20-minute rule as updateDays: the default is the boundary one hour ahead, or the
        // boundary two hours ahead when the first is too close.
        if (bigThan20Mins) {
            date = NetworkUtils.splitDateTime(nextHourZeroTime, mTimeZone);
        } else {
            date = NetworkUtils.splitDateTime(NetworkUtils.roundToHour(curTimeInSeconds + 2 * 60 * 60, mTimeZone),
                    mTimeZone);
        }
        mYear = Integer.valueOf(date[0]);
        mMonth = Integer.valueOf(date[1]);
        mDay = Integer.valueOf(date[2]);
        mHour = Integer.valueOf(date[3]);

        // 初始化数据
        mDates = mContext.getResources().getStringArray(R.array.date);
        mDays = mContext.getResources().getStringArray(R.array.day);
        int days = mDays.length;

        // An earliest hour of 0 always falls on the next day, so today's entry is not offered.
        // Hour 1 falls on the next day only when it came from the two-hour boundary, which is why
        // that branch also needs !bigThan20Mins.
        if (mHour == 0) {
            // 如果是0点，那么按照规则隐藏第一个数据
            String[] removedDay = {
                    mDays[1], mDays[2]
            };
            mDayAdapter = new ArrayItemAdapter(this, mContext, removedDay, removedDay.length);
            mHourAdapter = new NumericItemAdapter(this, mContext, 0, 0);
        } else if (mHour == 1 && !bigThan20Mins) {
            // 如果是1点，那么按照规则隐藏第一个数据
            String[] removedDay = {
                    mDays[1], mDays[2]
            };
            mDayAdapter = new ArrayItemAdapter(this, mContext, removedDay, removedDay.length);
            mHourAdapter = new NumericItemAdapter(this, mContext, 1, 1);
        } else {
            mDayAdapter = new ArrayItemAdapter(this, mContext, mDays, days);
            mHourAdapter = new NumericItemAdapter(this, mContext, mHour, mHour);
        }
        // 设置日选择滚轮
        mDayWheel.setViewAdapter(mDayAdapter);
        mDayWheel.setCyclic(false);
        // Both wheels start at index 0, matching the default mPickTime built below from mYear to
        // mHour.
        mDayWheel.setCurrentItem(0);
        mDayWheel.addChangingListener(listener);

        // 设置小时选择滚轮x
        mHourAdapter.setItemLabel(mDates[3]);
        mHourWheel.setViewAdapter(mHourAdapter);
        mHourWheel.setCurrentItem(0);
        mHourWheel.setCyclic(false);
        mHourWheel.addChangingListener(listener);

        // 初始化后设置当前默认选择的时间
        mPickTime = mYear + "/" + mMonth + "/" + mDay + " " + mHour
                + ":" + "00:00";
        mPickUTCTime = NetworkUtils.parseDateTime(mPickTime, Calendar.getInstance().getTimeZone());
        mViewFlipper.addView(mContentView);
        // 100 * 60 * 1000 = 6,000,000 ms, one flip every 100 minutes once flipping starts in
        // showAtLocation.
        mViewFlipper.setFlipInterval(100 * 60 * 1000);
        setContentView(mViewFlipper);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Alpha 0, so the popup background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        update();
    }

    /**
     * This is the only show method overridden here, so it is the only one that starts the flipper.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        mViewFlipper.startFlipping();
    }

}
