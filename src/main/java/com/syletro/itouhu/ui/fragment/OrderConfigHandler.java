/*
 * Runs on the thread that owns the handler. It takes messages from the time and rent-day pickers
 * and writes the results into the config fragment, or passes a back press on to it.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syletro.itouhu.util.NetworkUtils;

/**
 * 消息处理Handler
 */
final class OrderConfigHandler extends Handler {

    final LesseeOrderConfigFragment fragment;

    OrderConfigHandler(LesseeOrderConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == LesseeOrderConfigFragment.MSG_BEGIN_TIME_SELECTED) {
            Bundle bundle = msg.getData();
            fragment.mBeginTime = bundle.getLong(LesseeOrderConfigFragment.KEY_BEGIN_TIME);
            String beginDate = NetworkUtils.formatDate(fragment.mBeginTime, fragment.mTimeZone);
            // The picked time is cut back to midnight of its day in the fragment's time zone, by
            // formatting it as a date and parsing it again with 00:00:00.
            long beginTime = NetworkUtils.parseDateTime(beginDate + " 00:00:00", fragment.mTimeZone);
            // With mRentDays 7 the end is that midnight plus 7 × 86400 − 1, i.e. plus 604799.
            // mBeginTime keeps the exact picked value, not the midnight.
            fragment.mEndTime = beginTime + fragment.mRentDays * 24 * 60 * 60 - 1;
            fragment.showDisplayTime();
        } else if (msg.what == LesseeOrderConfigFragment.MSG_RENT_DAYS_SELECTED) {
            // arg1 carries the chosen day count.
            fragment.showRentDays(msg.arg1);
        } else if (msg.what == LesseeOrderConfigFragment.MSG_BACK) {
            fragment.handleBack();
        }
    }
}
