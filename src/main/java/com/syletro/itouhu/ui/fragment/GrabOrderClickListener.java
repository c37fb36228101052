/*
 * Builds and shows the confirmation dialog for grabbing an order. It formats the order's begin
 * time in the device's default time zone. It then fills the grab message with the rent days and
 * that text, and hands the fragment's confirm and cancel listeners to a two-button dialog.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.Calendar;
import java.util.TimeZone;

final class GrabOrderClickListener implements View.OnClickListener {
    final LessorOrderDetailFragment fragment;

    GrabOrderClickListener(LessorOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String dialogTitle = fragment.getResources().getString(R.string.dialog_title_grab);
        String dialogMessage;
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = calendar.getTimeZone();

        // Display friendly text when the order duration is one day.
        String beginTimeText;
        // Relative day words are used only for one-day rentals. A begin time today, tomorrow or
        // the day after gets that word plus a time. Every other case, including any rentDays other
        // than 1, falls through to a plain date.
        if (fragment.rentDays == 1 && NetworkUtils.isSameDay(fragment.beginTime, timeZone)) {
            beginTimeText = "今天 " + NetworkUtils.formatTime(fragment.beginTime, calendar.getTimeZone());
        } else if (fragment.rentDays == 1 && NetworkUtils.isTomorrow(fragment.beginTime, timeZone)) {
            beginTimeText = "明天 " + NetworkUtils.formatTime(fragment.beginTime, calendar.getTimeZone());
        } else if (fragment.rentDays == 1 && NetworkUtils.isDayAfterTomorrow(fragment.beginTime, timeZone)) {
            beginTimeText = "后天 " + NetworkUtils.formatTime(fragment.beginTime, calendar.getTimeZone());
        } else {
            beginTimeText = NetworkUtils.formatDate(fragment.beginTime, calendar.getTimeZone());
        }

        dialogMessage = String.format(fragment.getResources().getString(R.string.dialog_message_grab), fragment.rentDays, beginTimeText);

        DialogUtils.showTwoButtonDialog(fragment.context, fragment.context.getString(R.string.btn_text_grab_cancel), fragment.context.getString(R.string.btn_text_grab_confirm), dialogTitle, dialogMessage,
                fragment.grabConfirmListener, fragment.grabCancelListener);
    }
}
