/*
 * Runs the password-reset SMS code button countdown on message 11. Each message shows the
 * remaining seconds, decrements countdown and posts message 11 again after one second. At zero the
 * button gets its normal text and white color and is enabled.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.syletro.itouhu.R;

/**
 * Handler for show reset countdown.
 */
final class ResetCountdownHandler extends Handler {
    final UserResetPasswordFragment fragment;

    ResetCountdownHandler(UserResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                // Ends the chain once the fragment is no longer added. After that no further
                // message is posted and the button is not touched.
                if (!fragment.isAdded()) return;
                if (this.fragment.countdown > 0) {
                    fragment.smsCodeButton.setText(this.fragment.appContext.getString(
                            R.string.btn_get_sms_code_again_txt, this.fragment.countdown));
                    this.fragment.countdown--;
                    Message message = new Message();
                    message.what = 11;
                    this.fragment.handler.sendMessageDelayed(message, 1000);
                } else {
                    fragment.smsCodeButton.setText(R.string.btn_get_sms_code_txt);
                    fragment.smsCodeButton.setTextColor(this.fragment.appContext.getResources().getColor(R.color.text_white_color));
                    fragment.smsCodeButton.setEnabled(true);
                }
        }
    }
}
