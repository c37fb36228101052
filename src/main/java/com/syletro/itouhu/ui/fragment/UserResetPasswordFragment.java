/*
 * Password-reset screen that takes a phone number, a new password typed twice and a 4-character
 * SMS code. It follows the same validate-then-run-one-task flow as registration, but has no
 * agreement box, captcha type or push client id. onSmsCodeReceived stores the code id that the
 * reset button requires. onDetach clears every pending handler callback, and onDestroy removes one
 * message kind and cancels both tasks. The host must implement ResetPasswordCallback.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

public class UserResetPasswordFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = UserResetPasswordFragment.class.getSimpleName();

    Context appContext;
    ResetPasswordCallback listener;

    Button smsCodeButton;
    private Button resetButton;
    private TextView phoneInput, newPasswordInput, confirmPasswordInput, smsVerifyInput;

    private AsyncTask<Void, Integer, Boolean> smsTask, resetTask;
    private String phone, newPassword;

    int countdown;// 第一次获取验证码 1分钟内不能再次获取
    /**
     * Starts at -1, meaning no code id yet. The reset click refuses any negative value, so a code
     * must first be requested and its id delivered through onSmsCodeReceived.
     */
    int smsCodeId = -1;
    private boolean unusedFlag = false;

    // 保存短信验证码的 id 并提示
    static void onSmsCodeReceived(UserResetPasswordFragment fragment, int codeId) {
        // The id is saved even if the fragment has been detached; only the dialog needs an
        // attached host.
        fragment.smsCodeId = codeId;
        if (fragment.isAdded()) {
            fragment.showMessage(1102);
        }
    }

    public static UserResetPasswordFragment newInstance() {
        return new UserResetPasswordFragment();
    }

    public UserResetPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs after onAttach, so getActivity() is already the host and serves as the context for
        // every toast and dialog.
        appContext = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_reset_passwd, container, false);

        smsCodeButton = (Button) rootView.findViewById(R.id.btn_get_sms_code);
        resetButton = (Button) rootView.findViewById(R.id.btn_reset_password);
        if (Build.VERSION.SDK_INT >= 21) {
            smsCodeButton.setOutlineProvider(null);
            resetButton.setOutlineProvider(null);
        }
        phoneInput = (TextView) rootView.findViewById(R.id.et_user_phone);
        newPasswordInput = (TextView) rootView.findViewById(R.id.et_new_password);
        confirmPasswordInput = (TextView) rootView.findViewById(R.id.et_confirm_pwd);
        smsVerifyInput = (TextView) rootView.findViewById(R.id.et_sms_verify);

        smsCodeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        setupHideKeyboardOnTouch(rootView.findViewById(R.id.fragment_reset_pwd_root_view));
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passing null removes all callbacks and messages, whatever their kind, so nothing queued
        // runs against a detached fragment.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ResetPasswordCallback) {
            listener = (ResetPasswordCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ResetPasswordCallback) {
            listener = (ResetPasswordCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        // Only messages of this one kind are removed here. The broader clear happens in onDetach.
        handler.removeMessages(11);

        //取消数据交互请求
        if (resetTask != null) {
            resetTask.cancel(true);
            resetTask = null;
        }
        if (smsTask != null) {
            smsTask.cancel(true);
            smsTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Without a network, every click only shows the error dialog and no input is checked.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            showMessage(1000);
        } else if (v == smsCodeButton) {
            String phoneText = phoneInput.getText().toString();
            if (!TextUtils.isEmpty(phoneText)) {
                // The number must match the PHONE pattern and be exactly 11 characters, so an
                // 11-digit string passes but a 12-digit one fails.
                if (!Patterns.PHONE.matcher(phoneText).matches() || phoneInput.length() != 11) {
                    ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_mobile_format));
                    return;
                }
                // A click while a previous request is still PENDING or RUNNING is ignored without
                // a message.
                if (smsTask == null || AsyncTask.Status.FINISHED == smsTask.getStatus()) {
                    if (NetworkUtils.isNetworkConnected(appContext)) {
                        // 获取短信验证码
                        smsTask = new ResetSmsCodeTask(UserResetPasswordFragment.this, phoneText).execute();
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
        } else if (v == resetButton) {
            // 提交配置新密码
            String desc = "submitResetPasswd";
            phone = phoneInput.getText().toString();
            newPassword = newPasswordInput.getText().toString();
            String pwdConfirm = confirmPasswordInput.getText().toString();
            String mmsCode = smsVerifyInput.getText().toString();
            desc += " phone: " + phone + ", pwd: " + newPassword + ", pwdConfirm: " + pwdConfirm + ", mmsCode: " + mmsCode;
            if (TextUtils.isEmpty(phone)) {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_phone_null));
                return;
            }
            if (!Patterns.PHONE.matcher(phone).matches() || phone.length() != 11) {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_phone_incorrect));
                return;
            }

            if (TextUtils.isEmpty(newPassword)) {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_password_null));
                return;
            }
            // Limits are inclusive: 6 and 18 characters pass, while 5 or 19 are rejected.
            if (newPassword.length() < 6 || newPassword.length() > 18) {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_password_format_incorrect));
                return;
            }
            if (TextUtils.isEmpty(pwdConfirm)) {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_confirm_password_null));
                return;
            }
            if (!newPassword.equals(pwdConfirm)) {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_password_mismatch));
                return;
            }
            // Exactly 4 characters are required; an empty field and a wrong length share one
            // toast.
            if (TextUtils.isEmpty(mmsCode) || mmsCode.length() != 4) {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_verify_null));
                return;
            }
            // Reached only after every field is valid, so the user may type a code and still be
            // stopped here if no code id has arrived.
            if (smsCodeId < 0) {
                ToastHelper.showMessage(appContext, appContext.getString(R.string.toast_error_get_sms_captcha_code));
                return;
            }
            if (resetTask == null || AsyncTask.Status.FINISHED == resetTask.getStatus()) {
                if (NetworkUtils.isNetworkConnected(appContext)) {
                    // The task receives the MD5 of the new password, never the typed text, along
                    // with the stored code id.
                    resetTask = new ResetPasswordTask(UserResetPasswordFragment.this, phone, NetworkUtils.md5(newPassword), mmsCode, smsCodeId).execute();
                } else {
                    ToastHelper.showNetworkError(appContext);
                    dismissLoadingDialog();
                }
            }
        }
    }


    private void showMessage(int resId) {
        if (isAdded()) {
            DialogUtils.showErrorDialog(appContext, resId, null);
        }
    }

    /**
     * The handler is created with a reference to this fragment as part of field initialization,
     * before any lifecycle method runs.
     */
    Handler handler = new ResetCountdownHandler(this);
}
