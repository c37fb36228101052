/*
 * Drives the two server-checked steps of the forget-pay-password flow from one button. Step 1
 * starts IdentifyNumberCheckTask with the typed ID number, and step 2 starts SmsCodeVerifyTask
 * with the typed code and the fragment's phone. Each running task is stored on the fragment so a
 * second one is not started meanwhile. Both steps need locally valid input, and a network
 * connection is checked before either task starts.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

/**
 * Handles the step button of the forget-pay-password flow. fragment.currentStep decides what a click
 * does.
 */
final class ForgetPayPasswdStepClickListener implements android.view.View.OnClickListener {

    final WalletForgetPayPasswdFragment fragment;

    ForgetPayPasswdStepClickListener(WalletForgetPayPasswdFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (fragment.currentStep) {
            case 1:
                if (NetworkUtils.isNetworkConnected(fragment.activity)) {
                    // checked is set by IdentifyNumberTextWatcher when the input reaches 15 or
                    // 18 characters.
                    if (fragment.checked) {
                        String idNumber = fragment.identifyCardEdit.getText().toString();
                        // A new check starts only if none exists or the last one has FINISHED, so
                        // taps while a check is running are ignored.
                        if (fragment.verifyTask == null || AsyncTask.Status.FINISHED == fragment.verifyTask.getStatus()) {
                            fragment.verifyTask = (new IdentifyNumberCheckTask(fragment, fragment.activity, idNumber, (byte) 0)).execute(new String[0]);
                        }

                    } else {
                        ToastHelper.showMessage(fragment.activity, fragment.activity.getString(R.string.toast_identify_number_input_error));
                    }
                } else {
                    ToastHelper.showNetworkError(fragment.activity);
                }
                return;
            case 2:
                String smsCode = fragment.smsCodeEdit.getText().toString();
                // Only a code of exactly 4 characters is sent; e.g. 3 or 5 characters shows the
                // SMS verify error toast without any network check.
                if (smsCode.length() == 4) {
                    if (NetworkUtils.isNetworkConnected(fragment.activity)) {
                        if (fragment.checkTask == null || AsyncTask.Status.FINISHED == fragment.checkTask.getStatus()) {
                            // The fragment's verifyResult is passed as the scene value that
                            // SmsCodeVerifyTask sends along with the phone and code.
                            fragment.checkTask = (new SmsCodeVerifyTask(fragment, fragment.phone, smsCode, fragment.verifyResult, (byte) 0)).execute(new String[0]);
                        }
                    } else {
                        ToastHelper.showNetworkError(fragment.activity);
                        return;
                    }
                } else {
                    ToastHelper.showMessage(fragment.activity, fragment.activity.getString(R.string.toast_sms_verify_error));
                }
            // Step 2 falls through to this default, which only breaks, so any step other than 1 or
            // 2 does nothing.
            default:
                break;
        }
    }
}
