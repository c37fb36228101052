/*
 * Walks the user through resetting the wallet pay password in three screens: an identity-card
 * check, an SMS code, then a new six-digit password. showStep swaps which of three layouts is
 * visible and keeps currentStep in line with it. The static helpers take the fragment as an
 * argument and move the flow forward when a check passes: onIdVerified goes to step 2 and at once
 * requests an SMS code, and onSmsCodeVerified goes to step 3. Each network call runs in an
 * AsyncTask held in a field, which blocks a second start while one runs and is cancelled when the
 * view is destroyed. The host activity must implement SuccessCallback.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.CustomToast;

public class WalletForgetPayPasswdFragment extends BasePasswordFragment {
    static final String TAG = WalletForgetPayPasswdFragment.class.getSimpleName();
    /**
     * Stays -1 until showVerifyResultDialog stores a result, and it is written even when the
     * fragment is no longer added.
     */
    int verifyResult = -1;
    boolean checked = false;
    String phone;
    /**
     * Set to 60 whenever an SMS request starts; the counting itself is left to countdownHandler.
     */
    int countdown;
    // 1,2,3
    int currentStep = 1;
    private boolean initialized = false;
    Context activity;
    /**
     * Host activity, cast in onAttach and cleared in onDetach, so it is null whenever the fragment
     * is detached.
     */
    SuccessCallback listener;
    // 第一步
    private LinearLayout firstStepLayout;
    // 第二步
    private LinearLayout secondStepLayout;
    // 第三步
    private LinearLayout thirdStepLayout;
    private TextView firstStepNotice;
    private TextView secondStepNotice;
    private TextView thirdStepNotice;
    private TextView firstStepPhoneText;
    EditText identifyCardEdit;
    private TextView secondStepPhoneText;
    EditText smsCodeEdit;
    Button getSmsCodeButton;
    private View passwdView;
    private Button rightButton;
    /**
     * Each task field stays null until its task first starts. Callers test for null or FINISHED
     * before starting another, and onDestroyView cancels and nulls all four.
     */
    private AsyncTask<String, Void, Boolean> resetPasswdTask = null;
    AsyncTask<String, Void, Boolean> checkTask = null;
    private AsyncTask<String, Void, Boolean> smsCodeTask = null;
    AsyncTask<String, Void, Boolean> verifyTask = null;
    Handler countdownHandler = new SmsCountdownHandler(this);

    /**
     * Shows the identity error dialog for the given code and records an analytics event under the
     * "pay passwd" category.
     */
    static void showIdError(WalletForgetPayPasswdFragment fragment, int code) {
        DialogUtils.showIdentifyErrorDialog(fragment.activity, code, null);
        StatService.onEvent(fragment.activity, "pay passwd", "pay passwd id error", 1);
    }

    static void showVerifyResultDialog(WalletForgetPayPasswdFragment fragment, int result) {
        // The result is recorded first, so it is kept even when the dialog is skipped because the
        // fragment is no longer added.
        fragment.verifyResult = result;
        if (fragment.isAdded()) {
            DialogUtils.showErrorDialog(fragment.activity, 1102, null);
        }
    }

    static void onIdVerified(WalletForgetPayPasswdFragment fragment) {
        StatService.onEvent(fragment.activity, "pay passwd", "pay passwd id pass", 1);
        // The step switch comes before the SMS request, so the code screen is already showing when
        // its button is disabled and greyed out.
        fragment.showStep(2);
        fragment.sendSmsCode();
    }

    static void onSmsCodeVerified(WalletForgetPayPasswdFragment fragment) {
        fragment.showStep(3);
    }

    public static WalletForgetPayPasswdFragment newInstance() {
        return new WalletForgetPayPasswdFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the hosting activity as the Context used for resources, dialogs and network checks
        // throughout the fragment.
        this.activity = getActivity();
        this.currentStep = 1;
        // Read once here, then shown in both the first-step and second-step texts and sent with
        // every SMS code request.
        this.phone = AppPrefs.getUserPhone(this.activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_forget_pay_passwd,
                container, false);

        this.firstStepLayout = (LinearLayout) view.findViewById(R.id.forget_first_step_layout);
        this.secondStepLayout = (LinearLayout) view.findViewById(R.id.forget_second_step_layout);
        this.thirdStepLayout = (LinearLayout) view.findViewById(R.id.forget_third_step_layout);
        this.firstStepNotice = (TextView) view.findViewById(R.id.forget_first_step_progress_notice);
        this.secondStepNotice = (TextView) view.findViewById(R.id.forget_second_step_progress_notice);
        this.thirdStepNotice = (TextView) view.findViewById(R.id.forget_third_step_progress_notice);
        this.firstStepPhoneText = (TextView) view.findViewById(R.id.forget_first_step_phone_text);
        this.identifyCardEdit = (EditText) view.findViewById(R.id.forget_first_step_identify_card_et);
        this.secondStepPhoneText = (TextView) view.findViewById(R.id.forget_second_step_phone_text);
        this.smsCodeEdit = (EditText) view.findViewById(R.id.forget_second_step_sms_code_et);
        this.getSmsCodeButton = (Button) view.findViewById(R.id.forget_second_step_get_sms_code_btn);
        this.passwdView = view.findViewById(R.id.forget_third_step_passwd_view);
        // Looked up in the activity's layout, not the fragment's, so the host must provide this
        // view or the setOnClickListener call below fails.
        this.rightButton = (Button) getActivity().findViewById(R.id.ab_right_btn);

        // bind events
        setupHideKeyboardOnTouch(view.findViewById(R.id.fragment_forget_pay_passwd_root_view));
        // The stored phone number is substituted into a format string taken from resources.
        this.firstStepPhoneText.setText(String.format(activity.getString(R.string.tips_forget_pay_passwd_phone), phone));
        this.identifyCardEdit.addTextChangedListener(new IdentifyNumberTextWatcher(this));
        this.secondStepPhoneText.setText(String.format(activity.getString(R.string.title_forget_pay_passwd_phone), phone));
        this.getSmsCodeButton.setOnClickListener(new ForgetPayPasswdNextClickListener(this));
        this.rightButton.setOnClickListener(new ForgetPayPasswdStepClickListener(this));

        // Always starts at step 1 when the view is built, whatever step was reached before the
        // view was last destroyed.
        showStep(1);
        return view;
    }

    private void showStep(int step) {
        // Values 1 to 3 each switch the layouts and highlights; any other value leaves the screen
        // as it is.
        if (step <= 0 || step > 4) return;

        switch (step) {
            case 1: {
                this.currentStep = 1;
                this.firstStepLayout.setVisibility(View.VISIBLE);
                this.secondStepLayout.setVisibility(View.GONE);
                this.thirdStepLayout.setVisibility(View.GONE);
                // The active step's progress label turns red and the other two turn black. Each
                // case sets all three labels so the previous highlight is cleared.
                this.firstStepNotice.setTextColor(this.activity.getResources()
                        .getColor(R.color.red));
                this.secondStepNotice.setTextColor(this.activity.getResources()
                        .getColor(R.color.text_black_color));
                this.thirdStepNotice.setTextColor(this.activity.getResources()
                        .getColor(R.color.text_black_color));
                break;
            }
            case 2: {
                this.currentStep = 2;
                this.firstStepLayout.setVisibility(View.GONE);
                this.secondStepLayout.setVisibility(View.VISIBLE);
                this.thirdStepLayout.setVisibility(View.GONE);
                this.firstStepNotice.setTextColor(this.activity.getResources()
                        .getColor(R.color.text_black_color));
                this.secondStepNotice.setTextColor(this.activity.getResources()
                        .getColor(R.color.red));
                this.thirdStepNotice.setTextColor(this.activity.getResources()
                        .getColor(R.color.text_black_color));
                break;
            }
            case 3: {
                this.currentStep = 3;
                this.firstStepLayout.setVisibility(View.GONE);
                this.secondStepLayout.setVisibility(View.GONE);
                this.thirdStepLayout.setVisibility(View.VISIBLE);
                this.firstStepNotice
                        .setTextColor(this.activity.getResources()
                                .getColor(R.color.text_black_color));
                this.secondStepNotice
                        .setTextColor(this.activity.getResources()
                                .getColor(R.color.text_black_color));
                this.thirdStepNotice.setTextColor(this.activity.getResources()
                        .getColor(R.color.red));
                // set passwd layout
                setupPasswordView(this.activity, passwdView, R.string.tips_wallet_new_pay_passwd_title);
                getForgetPasswordView().setVisibility(View.GONE);
                // Hides the activity's right button; nothing in this fragment shows it again.
                this.rightButton.setVisibility(View.GONE);

                // Makes the input focusable before requesting focus, then toggles the soft
                // keyboard so the new password can be typed at once.
                getPasswordInput().setFocusable(true);
                getPasswordInput().setFocusableInTouchMode(true);
                getPasswordInput().requestFocus();
                getPasswordInput().findFocus();
                InputMethodManager imm = (InputMethodManager) getPasswordInput().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            }
        }
    }

    @Override
    public final void onPasswordEntered(String passwd) {
        String mobileSecretPasswd;

        // Only a complete six-character entry is acted on; shorter input is ignored without any
        // feedback.
        if (passwd.length() == 6) {
            if (NetworkUtils.isNetworkConnected(activity)) {
                // A reset already in progress blocks a second one. For example, entering six
                // digits again while the first request runs does nothing.
                if (this.resetPasswdTask == null || AsyncTask.Status.FINISHED == this.resetPasswdTask.getStatus()) {
                    // The task receives the result of NetworkUtils.md5 on the entry rather than
                    // the typed digits.
                    mobileSecretPasswd = NetworkUtils.md5(passwd);
                    this.resetPasswdTask = new PayPasswdResetTask(this, this.activity,
                            mobileSecretPasswd).execute(new String[0]);
                }
            } else {
                ToastHelper.showNetworkError(activity);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SuccessCallback) {
            this.listener = (SuccessCallback) activity;
        } else {
            // Fails at once when attached to a host that does not implement SuccessCallback; the
            // Context overload below applies the same rule.
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SuccessCallback) {
            this.listener = (SuccessCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onDestroyView() {
        // Cancels each task with interruption and nulls it, so no task finishes against a
        // destroyed view and a rebuilt view passes the null check.
        if (this.resetPasswdTask != null) {
            this.resetPasswdTask.cancel(true);
            this.resetPasswdTask = null;
        }
        if (this.checkTask != null) {
            this.checkTask.cancel(true);
            this.checkTask = null;
        }
        if (this.smsCodeTask != null) {
            this.smsCodeTask.cancel(true);
            this.smsCodeTask = null;
        }
        if (this.verifyTask != null) {
            this.verifyTask.cancel(true);
            this.verifyTask = null;
        }

        super.onDestroyView();
    }

    final void sendSmsCode() {
        // A request still running makes this call do nothing; only a null or finished task lets a
        // new one start.
        if (this.smsCodeTask == null
                || AsyncTask.Status.FINISHED == this.smsCodeTask.getStatus()) {
            if (NetworkUtils.isNetworkConnected(activity)) {
                this.smsCodeTask = new SmsCodeRequestTask(this, this.phone)
                        .execute(new String[0]);
                // The button stays disabled and greyed out for the countdown, which stops repeated
                // requests from the button.
                this.countdown = 60;
                this.getSmsCodeButton.setEnabled(false);
                this.getSmsCodeButton
                        .setTextColor(this.activity.getResources()
                                .getColor(
                                        R.color.btn_captcha_disable_color));
            } else {
                // With no network, nothing is sent and the countdown and button are left as they
                // were; a toast reports the problem.
                CustomToast.makeText(
                        getActivity(),
                        getActivity().getString(
                                R.string.toast_error_network_unreachable))
                        .show();
            }
        }
    }
}
