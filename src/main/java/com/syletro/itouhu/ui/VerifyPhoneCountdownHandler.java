/*
 * Drives the countdown on the SMS code button. Each message 0 shows the remaining seconds,
 * decrements activity.countdown and schedules the next tick one second later. When the count
 * reaches zero, the button's text and color are restored and it is enabled again.
 */
package com.syletro.itouhu.ui;

import android.os.Handler;
import android.os.Message;

import com.syletro.itouhu.R;

/**
 * 倒计时处理.
 */
final class VerifyPhoneCountdownHandler extends Handler {

    final VerifyPhoneActivity activity;

    VerifyPhoneCountdownHandler(final VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            // Example: a countdown of 2 shows 2, then 1, and the third message resets the button.
            // A value of zero or below resets it at once.
            if (activity.countdown <= 0) {
                activity.getSmsCodeButton.setText(R.string.btn_get_sms_code_txt);
                activity.getSmsCodeButton.setTextColor(activity.context.getResources().getColor(R.color.text_white_color));
                activity.getSmsCodeButton.setEnabled(true);
            } else {
                activity.getSmsCodeButton.setText(activity.getString(R.string.btn_get_sms_code_again_txt, activity.countdown));
                activity.countdown--;
                // 发送消息
                Message msg = new Message();
                msg.what = 0;
                activity.countdownHandler.sendMessageDelayed(msg, 1000);
            }
        }
    }
}
