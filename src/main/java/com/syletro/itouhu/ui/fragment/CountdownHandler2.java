/*
 * Runs the registration SMS code button countdown on message 0. Each message shows the remaining
 * seconds, decrements countdown and posts message 0 again one second later. At zero it restores
 * the button's normal text and white color and enables it. Sending message 0 while countdown is 0
 * therefore ends the countdown at once.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.syletro.itouhu.R;

/**
 * Handler that counts down on the SMS code button.
 */
final class CountdownHandler2 extends Handler {
    final UserRegisterFragment fragment;

    CountdownHandler2(UserRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Example: countdown 3 shows 3, 2 and 1 a second apart, and the fourth message
                // resets the button.
                if (this.fragment.countdown > 0) {
                    this.fragment.smsCodeButton.setText(this.fragment.getActivity().getString(
                            R.string.btn_get_sms_code_again_txt, this.fragment.countdown));
                    this.fragment.countdown--;
                    Message message = new Message();
                    message.what = 0;
                    this.fragment.handler.sendMessageDelayed(message, 1000);
                } else {
                    this.fragment.smsCodeButton.setText(R.string.btn_get_sms_code_txt);
                    this.fragment.smsCodeButton.setTextColor(this.fragment.appContext.getResources().getColor(R.color.text_white_color));
                    this.fragment.smsCodeButton.setEnabled(true);
                }
        }
    }
}
