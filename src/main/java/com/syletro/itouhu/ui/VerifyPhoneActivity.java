/*
 * Screen that binds a phone number to the logged-in user in two steps: requesting an SMS code,
 * then submitting that code with the phone. onClick validates the inputs and starts
 * VerifyPhoneSmsCodeTask or PhoneRelateTask, and each kind is guarded so only one runs at a time.
 * Two static package-private helpers let other classes update the activity: setVerifyCodeId stores
 * the code id that registration requires and shows a dialog, and finishWithSuccess closes with
 * RESULT_OK. countdownHandler is built with this activity.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

public class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = VerifyPhoneActivity.class.getSimpleName();

    private AsyncTask<String, Void, Boolean> sendSmsTask;
    private AsyncTask<String, Void, Boolean> registerTask;

    private TextView phoneInput;
    private TextView smsCodeInput;
    Button         getSmsCodeButton;
    private Button registerButton;

    Context context;
    /**
     * -1 means no SMS code id has arrived yet; registration is refused until setVerifyCodeId
     * stores a non-negative id.
     */
    int verifyCodeId = -1;
    int countdown;
    private String phone;

    Handler countdownHandler = new VerifyPhoneCountdownHandler(this);

    // Keeps the code id needed by the registration request
    static void setVerifyCodeId(VerifyPhoneActivity activity, int id) {
        activity.verifyCodeId = id;
        // After storing the id, it shows the dialog for message 1102 through goToActivity.
        activity.goToActivity(1102);
    }

    static void finishWithSuccess(VerifyPhoneActivity activity) {
        // RESULT_OK (-1) is set before finish so that the caller receives it.
        activity.setResult(-1);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        initCommonActionBar();
        ApplicationManager.getInstance().addActivity(this);
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
        // context is this activity and is used below for toasts, dialogs and network checks.
        context = this;

        actionBarTitle.setText(R.string.verify_phone);
        rightArea.setVisibility(View.GONE);
        leftHotArea.setVisibility(View.VISIBLE);
        leftHotArea.setOnClickListener(new VerifyPhoneCancelListener(this));

        phoneInput       = (TextView)findViewById(R.id.et_user_phone);
        smsCodeInput     = (TextView)findViewById(R.id.et_sms_verify);
        getSmsCodeButton = (Button)findViewById(R.id.btn_get_sms_code);
        registerButton   = (Button)findViewById(R.id.btn_register);

        getSmsCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        setupRootView(findViewById(R.id.verify_phone_root_view));
    }

    /**
     * It only shows an error dialog for the given message id, with no listener attached.
     */
    private void goToActivity(int messageId){
        DialogUtils.showErrorDialog(context, messageId, null);
    }

    @Override
    public void onClick(View v) {
        String phoneUser;
        String smsCode;
        // With no network, no input is checked and the dialog for message 1000 is shown instead.
        if(!NetworkUtils.isNetworkConnected(this)){
            goToActivity(1000);
            return;
        }
        //verify phone number and get sms code
        if (v == getSmsCodeButton) {
            phoneUser = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phoneUser)) {
                ToastHelper.showMessage(context, context.getString(R.string.toast_error_phone_null));
                return;
            }
            // The number must match Patterns.PHONE and be exactly 11 characters long; a
            // 10-character entry is rejected even if the pattern matches.
            if (!Patterns.PHONE.matcher(phoneUser).matches() || phoneInput.length() != 11) {
                ToastHelper.showMessage(context, context.getString(R.string.toast_error_mobile_format));
                return;
            }

            // A send task that is still pending or running blocks a new one, so repeated taps do
            // not start a second request.
            if (sendSmsTask == null || AsyncTask.Status.FINISHED == sendSmsTask.getStatus()) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    sendSmsTask = new VerifyPhoneSmsCodeTask(this, phoneUser).execute();
                    // countdown starts at 60, and the button is disabled and greyed right after
                    // the task starts.
                    countdown = 60;
                    getSmsCodeButton.setEnabled(false);
                    getSmsCodeButton.setTextColor(context.getResources().getColor(R.color.text_gray_color));
                } else {
                    ToastHelper.showMessage(context, context.getString(R.string.toast_error_network_unreachable));
                }
            }

        } else if (v == registerButton) {
            // phone is kept in a field, while smsCode is a local variable.
            phone = phoneInput.getText().toString();
            smsCode = smsCodeInput.getText().toString();
            // Verify the phone and verification
            if (TextUtils.isEmpty(phone)) {
                ToastHelper.showMessage(context, context.getString(R.string.toast_error_phone_null));
            } else if (!Patterns.PHONE.matcher(phone).matches() || phone.length() != 11) {
                ToastHelper.showMessage(context, context.getString(R.string.toast_error_phone_incorrect));
            } else if (TextUtils.isEmpty(smsCode) || smsCode.length() != 4) {
                ToastHelper.showMessage(context, context.getString(R.string.toast_error_verify_null));
            } else if (verifyCodeId < 0) {
                ToastHelper.showMessage(context, context.getString(R.string.toast_error_get_sms_captcha_code));
            } else if (registerTask == null || AsyncTask.Status.FINISHED == registerTask.getStatus()) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    // The request carries the stored user id, the phone, the typed code and the
                    // code id from the SMS step.
                    registerTask = new PhoneRelateTask(this, AppPrefs.getUserId(context), phone, smsCode, verifyCodeId).execute();
                } else {
                    ToastHelper.showNetworkError(context);
                }
            }
        }
    }

}
