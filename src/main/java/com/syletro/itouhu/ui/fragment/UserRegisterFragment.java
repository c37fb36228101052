/*
 * Registration screen that collects a phone number, a password typed twice and a 4-character SMS
 * code, checks them on click, and starts background tasks to request the code and to submit the
 * account. Requesting a code sets a 60-second countdown and disables the request button.
 * onSmsCodeReceived stores the code id, and registration is refused until that id is set. Each
 * task runs one at a time: a new one starts only when none exists or the last has finished.
 * onDestroy cancels both tasks, and the host activity must implement RegisterCallback or attaching
 * throws.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.syletro.itouhu.R;
import com.syletro.itouhu.data.UserDao;
import com.syletro.itouhu.ui.RiskTipActivity;
import com.syletro.itouhu.ui.UserAgreementActivity;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

public class UserRegisterFragment extends BaseFragment implements View.OnClickListener {

    static final String TAG = UserRegisterFragment.class.getSimpleName();

    /**
     * Static, so every instance shares one value. onCreateView resets it to 0 each time a view is
     * built, and the register click passes it unchanged to RegisterTask.
     */
    private static int captchaType = 0;

    Context appContext;
    Button registerButton, smsCodeButton;
    private TextView phoneInput, passwordInput, confirmPasswordInput, smsVerifyInput;
    private CheckBox agreementCheckBox;
    private TextView agreementLink, riskTipLink;
    /**
     * Each holds the last started task so onClick can skip a second start while one is pending or
     * running, and so onDestroy can cancel it.
     */
    private AsyncTask<Void, Integer, Boolean> smsTask, registerTask;
    private String phone, password;

    RegisterCallback listener;

    int countdown;// 第一次获取验证码 1分钟内不能再次获取
    /**
     * A value of -1 means no code id has arrived yet. The register click rejects any negative
     * value, so only a call to onSmsCodeReceived unlocks submission.
     */
    int smsCodeId = -1;
    private boolean unusedFlag = false;

    private UserDao userInfo = null;

    // 保存短信验证码的 id 并提示
    static void onSmsCodeReceived(UserRegisterFragment fragment, int codeId) {
        // The id is stored even when the fragment is detached. Only the dialog is skipped then,
        // because showing one needs an attached host.
        fragment.smsCodeId = codeId;
        if (fragment.isAdded()) {
            fragment.showMessage(1102);
        }
    }

    public static UserRegisterFragment newInstance() {
        return new UserRegisterFragment();
    }

    public UserRegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onAttach has already run by now, so getActivity() returns the host activity that every
        // toast and dialog here uses as its context.
        appContext = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_register, container, false);

        smsCodeButton = (Button) rootView.findViewById(R.id.btn_get_sms_code);
        registerButton = (Button) rootView.findViewById(R.id.btn_register);
        // setOutlineProvider exists only from API 21. Clearing it there removes the outline the
        // platform would otherwise derive from the button background.
        if (Build.VERSION.SDK_INT >= 21) {
            smsCodeButton.setOutlineProvider(null);
            registerButton.setOutlineProvider(null);
        }
        captchaType = 0;
        phoneInput = (TextView) rootView.findViewById(R.id.et_user_phone);
        passwordInput = (TextView) rootView.findViewById(R.id.et_password);
        confirmPasswordInput = (TextView) rootView.findViewById(R.id.et_confirm_pwd);
        smsVerifyInput = (TextView) rootView.findViewById(R.id.et_sms_verify);

        agreementCheckBox = (CheckBox) rootView.findViewById(R.id.register_user_agreement_check_box);
        agreementLink = (TextView) rootView.findViewById(R.id.register_user_agreement_href);
        riskTipLink = (TextView) rootView.findViewById(R.id.register_risk_tip_href);
        // The listener is attached before setChecked(true), so it is notified of that change
        // whenever the box starts out unchecked.
        agreementCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(UserRegisterFragment.this));
        agreementCheckBox.setChecked(true);
        registerButton.setEnabled(true);
        smsCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
        riskTipLink.setOnClickListener(this);

        setupHideKeyboardOnTouch(rootView.findViewById(R.id.fragment_register_root_view));
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Whichever overload the platform calls, the host must implement RegisterCallback;
        // otherwise the RuntimeException aborts the attach.
        if (activity instanceof RegisterCallback) {
            listener = (RegisterCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RegisterCallback) {
            listener = (RegisterCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        // The handler is removed along with the tasks, so neither pending handler messages of this
        // kind nor task results are left acting on a destroyed fragment.
        handler.removeMessages(0);
        if (registerTask != null) {
            registerTask.cancel(true);
            registerTask = null;
        }
        if (smsTask != null) {
            smsTask.cancel(true);
            smsTask = null;
        }
        super.onDestroy();
    }

    private void showMessage(int resId) {
        // Guarded because a task may report after the fragment is detached, when the dialog would
        // have no host.
        if (isAdded()) {
            DialogUtils.showErrorDialog(appContext, resId, null);
        }
    }


    @Override
    public void onClick(View v) {
        // No network blocks every button, including the agreement and risk-tip links, which open
        // local activities.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            showMessage(1000);
        } else if (v == smsCodeButton) {
            String phoneText = phoneInput.getText().toString();
            if (!TextUtils.isEmpty(phoneText)) {
                // Both the PHONE pattern and a length of exactly 11 must pass. For example,
                // "1380013800" has 10 characters and is rejected even though the pattern accepts
                // it.
                if (!Patterns.PHONE.matcher(phoneText).matches() || phoneInput.length() != 11) {
                    ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_mobile_format));
                    return;
                }
                // A click while the previous request is PENDING or RUNNING does nothing and shows
                // no message, and the countdown is not restarted.
                if (smsTask == null || AsyncTask.Status.FINISHED == smsTask.getStatus()) {
                    if (NetworkUtils.isNetworkConnected(appContext)) {
                        // 获取短信验证码
                        smsTask = new RegisterSmsCodeTask(UserRegisterFragment.this, phoneText).execute();
                        // The countdown starts together with the request, not when the code
                        // arrives; the button stays disabled until something re-enables it.
                        countdown = 60;// 60秒
                        smsCodeButton.setEnabled(false);
                        smsCodeButton.setTextColor(appContext.getResources().getColor(
                                R.color.text_gray_color));
                    } else {
                        ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_network_unreachable));
                    }
                }
            } else {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_phone_null));
            }
        } else if (v == registerButton) {
            // 提交注册
            String desc = "submitRegister";
            phone = phoneInput.getText().toString();
            password = passwordInput.getText().toString();
            String pwdConfirm = confirmPasswordInput.getText().toString();
            String mmsCode = smsVerifyInput.getText().toString();
            desc += " phone: " + phone + ", pwd: " + password + ", pwdConfirm: " + pwdConfirm + ", mmsCode: " + mmsCode;
            if (TextUtils.isEmpty(phone)) {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_phone_null));
                return;
            }
            // Checks run in a fixed order and stop at the first failure, so the user sees one
            // toast per click, for the earliest invalid field.
            if (!Patterns.PHONE.matcher(phone).matches() || phone.length() != 11) {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_phone_incorrect));
                return;
            }

            if (TextUtils.isEmpty(password)) {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_password_null));
                return;
            }
            // Both bounds are inclusive: 6 to 18 characters pass, so "abc12" (5) fails and an
            // 18-character password is accepted.
            if (password.length() < 6 || password.length() > 18) {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_password_format_incorrect));
                return;
            }
            if (TextUtils.isEmpty(pwdConfirm)) {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_confirm_password_null));
                return;
            }
            if (!password.equals(pwdConfirm)) {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_password_mismatch));
                return;
            }
            // The code must be exactly 4 characters, and both empty and wrong-length input get the
            // same toast.
            if (TextUtils.isEmpty(mmsCode) || mmsCode.length() != 4) {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_verify_null));
                return;
            }
            if (smsCodeId < 0) {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_get_sms_captcha_code));
                return;
            }
            // Re-entry is blocked the same way as the SMS request, so repeated taps send only one
            // registration at a time.
            if (registerTask == null || AsyncTask.Status.FINISHED == registerTask.getStatus()) {
                if (NetworkUtils.isNetworkConnected(appContext)) {
                    // Only the MD5 form of the password is handed to the task. The push client id
                    // from PushManager and the stored captchaType and smsCodeId go with it.
                    registerTask = new RegisterTask(UserRegisterFragment.this, phone, NetworkUtils.md5(password), UserRegisterFragment.captchaType, mmsCode, smsCodeId,
                            PushManager.getInstance().getClientid(appContext)).execute();
                } else {
                    ToastHelper.showNetworkError(appContext);
                }
            }
        } else if (v == agreementLink) {
            //协议处理
            startActivity(new Intent(appContext, UserAgreementActivity.class));
        } else if (v == riskTipLink) {
            //风险提醒
            startActivity(new Intent(appContext, RiskTipActivity.class));
        }
    }

    /**
     * The handler is built from this fragment during field initialization, before onCreate runs.
     */
    Handler handler = new CountdownHandler2(this);
}
