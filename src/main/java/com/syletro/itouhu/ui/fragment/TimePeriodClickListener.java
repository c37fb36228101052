/*
 * Opens the time picker popup at the bottom of the order config root view, but only once a rent
 * length has been chosen.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.Gravity;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.TimePickerPopupWindow;

/**
 * 选择租借时间点击监听器
 */
final class TimePeriodClickListener implements View.OnClickListener {

    final LesseeOrderConfigFragment fragment;

    TimePeriodClickListener(LesseeOrderConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.mRentDays > 0) {
            // The popup is given the fragment's handler, so its selection comes back as a message,
            // not as a direct call.
            TimePickerPopupWindow timePickerPopupWindow = new TimePickerPopupWindow(fragment.context,
                    fragment.handler);
            timePickerPopupWindow.showAtLocation((View) fragment.getActivity().findViewById(R.id.order_config_root_view),
                    Gravity.BOTTOM, 0, 0);
        } else {
            // A day count of 0 or less keeps the picker closed and shows a toast asking for the
            // period first.
            ToastHelper.showMessage(fragment.context,
                    fragment.context.getString(R.string.order_config_set_time_period_first_toast));
        }
    }
}
