/*
 * Counts down the fragment's get-SMS-code button once a second by reposting message 3. Other
 * messages are ignored, as is any message that arrives while the fragment is not added.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.syletro.itouhu.R;

final class SmsCountdownHandler extends Handler {

    final WalletForgetPayPasswdFragment fragment;

    SmsCountdownHandler(WalletForgetPayPasswdFragment owner) {
        fragment = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 3 && fragment.isAdded()) {
            // Worked example: countdown 3 shows 3, then 2, then 1 at one-second steps, leaving 0;
            // the next message re-enables the button with its original text and white color.
            if (fragment.countdown <= 0) {
                fragment.getSmsCodeButton.setText(R.string.btn_get_sms_code_txt);
                fragment.getSmsCodeButton.setTextColor(fragment.activity.getResources().getColor(R.color.white));
                fragment.getSmsCodeButton.setEnabled(true);
            } else {
                fragment.getSmsCodeButton.setText(String.format(fragment.activity.getString(R.string.btn_get_sms_code_again_txt), new Object[]{
                        Integer.valueOf(fragment.countdown)
                }));
                fragment.countdown = fragment.countdown - 1;
                Message nextTick = new Message();
                nextTick.what = 3;
                fragment.countdownHandler.sendMessageDelayed(nextTick, 1000L);
            }
        }
    }
}
