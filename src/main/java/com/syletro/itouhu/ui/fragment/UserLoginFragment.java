/*
 * Phone-and-password login screen. onCreateView binds the inputs and sends taps on the login
 * button, register link, forgot-password link and WeChat row to onClick. A login tap first checks
 * the phone and password locally, then checks the network. Only then does it start a UserLoginTask
 * with the MD5 of the password and the push client id. The other three rows are forwarded to the
 * host's LoginListener, which the host must implement or attaching throws. loginTask holds the
 * running login, so repeated taps cannot start a second one, and onDestroy cancels it.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.igexin.sdk.PushManager;
import com.syletro.itouhu.R;
import com.syletro.itouhu.data.UserDao;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

public class UserLoginFragment extends BaseFragment implements View.OnClickListener {
    static final String TAG = UserLoginFragment.class.getSimpleName();
    TextView phoneText;
    TextView passwordText;
    Button loginButton;
    TextView forgetPasswordText;
    TextView registerText;
    LinearLayout weixinLoginLayout;
    /**
     * Host activity captured in onCreate; every toast in onClick uses it, so onClick cannot work
     * before onCreate has run.
     */
    Context context;
    UserDao userData;
    /**
     * Set in onAttach from the host; the link rows in onClick call it only when it is non-null.
     */
    LoginListener listener;
    /**
     * Holds the last started login; onClick replaces it only when it is null or FINISHED.
     */
    private AsyncTask<Void, Void, Boolean> loginTask;

    public UserLoginFragment() {
    }

    // 启用或禁用登录界面上的所有输入控件
    static void setInputsEnabled(UserLoginFragment fragment, boolean enabled) {
        // Touches view fields bound in onCreateView, so calling this before the view exists throws
        // NullPointerException.
        fragment.phoneText.setEnabled(enabled);
        fragment.passwordText.setEnabled(enabled);
        fragment.forgetPasswordText.setEnabled(enabled);
        fragment.registerText.setEnabled(enabled);
        fragment.loginButton.setEnabled(enabled);
        fragment.weixinLoginLayout.setEnabled(enabled);
    }

    public static UserLoginFragment newInstance() {
        return new UserLoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_login, container, false);
        phoneText = (TextView) view.findViewById(R.id.u_account_phone);
        passwordText = (TextView) view.findViewById(R.id.u_account_password);
        loginButton = (Button) view.findViewById(R.id.btn_login);
        forgetPasswordText = (TextView) view.findViewById(R.id.forget_password);
        registerText = (TextView) view.findViewById(R.id.register);
        weixinLoginLayout = (LinearLayout)view.findViewById(R.id.weixin_login);

        loginButton.setOnClickListener(this);
        // The login button starts disabled and stays so until something enables it again, for
        // example setInputsEnabled with true.
        loginButton.setEnabled(false);
        forgetPasswordText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        weixinLoginLayout.setOnClickListener(this);

        // One watcher instance, given this fragment, is shared by both input fields.
        LoginInputWatcher watcher = new LoginInputWatcher(this);
        phoneText.addTextChangedListener(watcher);
        passwordText.addTextChangedListener(watcher);

        setupHideKeyboardOnTouch(view.findViewById(R.id.fragment_login_root_view));

        return view;
    }

    @Override
    public void onDestroy() {
        if (loginTask != null) {
            // Cancels, with interruption, any login still running when the fragment is destroyed.
            loginTask.cancel(true);
            loginTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both onAttach overloads run the same check, so listener is set whichever one the platform
     * calls; a host that is not a LoginListener makes attaching fail with RuntimeException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof LoginListener) {
            listener = (LoginListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoginListener) {
            listener = (LoginListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {

        if (v == loginButton) {

            String phone = phoneText.getText().toString();
            String password = passwordText.getText().toString();

            if (TextUtils.isEmpty(phone)) {
                ToastHelper.showMessage(context, context.getString(R.string.toast_error_phone_null));
            } else if (!Patterns.PHONE.matcher(phone).matches() || phone.length() != 11) {
                // Reached when the phone fails Patterns.PHONE or is not exactly 11 characters:
                // 13812345678 passes, while the 10-character 1381234567 lands here.
                ToastHelper.showMessage(context, context.getString(R.string.toast_error_phone_incorrect));
            } else if (TextUtils.isEmpty(password)) {
                ToastHelper.showMessage(context, context.getString(R.string.toast_error_password_null));
            } else if (password.length() < 6 || password.length() > 18) {
                // Length is checked inclusively from 6 to 18: a 5-character password lands here, 6
                // and 18 pass, and 19 lands here.
                ToastHelper.showMessage(context, context.getString(R.string.toast_error_password_format_incorrect));
            } else {
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastHelper.showMessage(context, context.getString(R.string.toast_error_network_unreachable));
                } else {
                    // A tap while a login is still running starts nothing new.
                    if (loginTask == null || AsyncTask.Status.FINISHED == loginTask.getStatus()) {

                        String cid = PushManager.getInstance().getClientid(context);
                        // Only the MD5 of the password is passed on, together with the push client
                        // id.
                        loginTask = new UserLoginTask(this, phone, NetworkUtils.md5(password), cid).execute();
                    }
                    // Sent on every tap that passes validation and the network check, including
                    // taps ignored because a login is already running.
                    StatService.onEvent(context, "login", "", 1);
                }
            }
        } else if (v == registerText) {
            // 跳转到注册页，以完成注册
            if (listener != null) {
                listener.onRegisterClick();
            }
        } else if (v == forgetPasswordText) {
            // 跳转到忘记密码页
            if (listener != null) {
                listener.onForgetPasswordClick();
            }
        } else if (v == weixinLoginLayout) {
            // 微信登陆
            if (listener != null) {
                listener.onWeixinLoginClick();
            }
        }
    }
}
