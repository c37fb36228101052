/*
 * Hosts the login, register and reset password fragments in one container and switches between
 * them through showFragment, tracking the page in currentPage. Opening the register or reset page
 * first needs the READ_SMS permission; when it has to be requested, onRequestPermissionsResult
 * opens the page once it is granted. Fragment callbacks handle login, register and reset success.
 * WeChat login sends an auth request through WeChatShare, and the profile that comes back over the
 * EventBus, registered in onCreate and unregistered in onDestroy, starts a WeixinLoginTask.
 */
package com.syletro.itouhu.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.pc.ioc.event.EventBus;
import com.igexin.sdk.PushManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.service.ItouhuRentService;
import com.syletro.itouhu.ui.fragment.LoginListener;
import com.syletro.itouhu.ui.fragment.RegisterCallback;
import com.syletro.itouhu.ui.fragment.ResetPasswordCallback;
import com.syletro.itouhu.ui.fragment.UserLoginFragment;
import com.syletro.itouhu.ui.fragment.UserRegisterFragment;
import com.syletro.itouhu.ui.fragment.UserResetPasswordFragment;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.util.WeChatShare;

import java.util.Map;

/**
 * UserLoginRegisterActivity. Support User login to application, and register new user. <br />
 */
public class UserLoginRegisterActivity extends BaseActivity implements LoginListener, RegisterCallback, ResetPasswordCallback {
    final static String TAG = UserLoginRegisterActivity.class.getSimpleName();

    private FragmentManager fragmentManager;

    /**
     * Static, so it is shared by all instances; -1 means no page yet and is treated like the login
     * page in showFragment and handleBackPress.
     */
    private static int currentPage = -1;

    private static final int LOGIN_PAGE = 0;
    private static final int REGISTER_PAGE = 1;
    private static final int RESET_PAGE = 2;

    Context context;

    /**
     * Passed to the exit confirmation dialog shown when back is pressed on the login page.
     */
    private final DialogInterface.OnClickListener backClickListener = new LoginCancelListener(UserLoginRegisterActivity.this);

    /**
     * Kept so that only one WeChat login task runs at a time.
     */
    private AsyncTask<String, Void, Boolean> weixinLoginTask;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // save current fragment
        outState.putInt("current_fragment", currentPage);
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize status bar color and content color
        setTransparentStatusBar();

        setContentView(R.layout.activity_user_login_register);

        // remember context
        context = this;

        // register event bus
        EventBus.getDefault().register(this);

        // get start page
        Intent intent = getIntent();
        // Only the value 100 opens the register page directly; any other value, including the
        // default 112, opens the login page.
        int startPage = intent.getIntExtra("start_page", 112);

        // Add activity
        ApplicationManager.getInstance().addActivity(this);
        // Activity transition
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        // setup close button
        ImageView closeButton = (ImageView) (findViewById(R.id.close_btn));
        // The close button shares its listener type with no other view here; its click handling
        // lives in LoginRegisterClickListener.
        closeButton.setOnClickListener(new LoginRegisterClickListener(UserLoginRegisterActivity.this));

        fragmentManager = getSupportFragmentManager();

        // get current fragment, or default value
        if (savedInstanceState != null) {
            // A restored page id lets showFragment find the fragment the FragmentManager restored
            // under its tag.
            currentPage = savedInstanceState.getInt("current_fragment");
        } else {
            currentPage = -1;
        }

        View activityView = findViewById(R.id.activity_login_register);
        // setup activity view
        setupRootView(activityView);

        // open register page directly
        if (startPage == 100) {
            // Register opens only if READ_SMS is already granted; otherwise code 114 is requested
            // and the page opens from onRequestPermissionsResult. On the login path the page is
            // shown first and the permission is only requested.
            if (checkSmsPermission(REGISTER_PAGE)) {
                // show register page
                showFragment(REGISTER_PAGE);
            }
        } else {
            // show login page
            showFragment(LOGIN_PAGE);
            // check necessary permission
            checkSmsPermission(LOGIN_PAGE);
        }
    }

    /**
     * show login or register fragment
     */
    private void showFragment(int type) {
        String fragmentTag = null;
        Fragment fragment = null;
        Fragment current = null;
        // find current fragment
        switch (currentPage) {
            case LOGIN_PAGE:
            // -1 looks up the login tag, so a restored login fragment is still found as current;
            // if none exists, current stays null.
            case -1:
                current = fragmentManager.findFragmentByTag("fragment_login");
                break;
            case REGISTER_PAGE:
                current = fragmentManager.findFragmentByTag("fragment_register");
                break;
            case RESET_PAGE:
                current = fragmentManager.findFragmentByTag("fragment_reset");
                break;
            default:
                break;
        }

        // find need display fragment
        switch (type) {
            case LOGIN_PAGE:
                // build tag
                fragmentTag = "fragment_login";
                // set fragment
                fragment = fragmentManager.findFragmentByTag("fragment_login");
                if (fragment == null) {
                    fragment = UserLoginFragment.newInstance();
                }
                break;
            case REGISTER_PAGE:
                // build tag
                fragmentTag = "fragment_register";
                // set fragment
                fragment = fragmentManager.findFragmentByTag("fragment_register");
                if (fragment == null) {
                    fragment = UserRegisterFragment.newInstance();
                }
                break;
            case RESET_PAGE:
                // build tag
                fragmentTag = "fragment_reset";
                // set fragment
                fragment = fragmentManager.findFragmentByTag("fragment_reset");
                if (fragment == null) {
                    fragment = UserResetPasswordFragment.newInstance();
                }
                break;
            default:
                break;
        }

        // display fragment
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Every switch uses the open transition, including returns to the login page.
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            // add or show
            if (!fragment.isAdded()) {
                if (current == null) {
                    transaction.add(R.id.container_user_login_register, fragment, fragmentTag);
                } else {
                    // Leaving login hides it so it is kept; leaving register or reset removes it.
                    // For example, login to register hides login and adds register, while register
                    // back to login removes register and shows login.
                    if (currentPage == LOGIN_PAGE) {
                        transaction.hide(current).add(R.id.container_user_login_register, fragment, fragmentTag);
                    } else {
                        transaction.remove(current).add(R.id.container_user_login_register, fragment, fragmentTag);
                    }
                }
            } else {
                // current equals fragment when the same page is requested again, so it is just
                // shown.
                if (current == null || current == fragment) {
                    transaction.show(fragment);
                } else {
                    if (currentPage == LOGIN_PAGE) {
                        transaction.hide(current).show(fragment);
                    } else {
                        transaction.remove(current).show(fragment);
                    }
                }
            }
            // update current page
            currentPage = type;

            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved, for example when the commit comes from a permission result.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * login and register need read sms permission
     */
    private boolean checkSmsPermission(int type) {
        boolean granted = false;
        // Returns true only when READ_SMS is already granted. Otherwise it requests the permission
        // with code 113 for login, 114 for register or 115 for reset, and returns false.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            if (type == REGISTER_PAGE) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 114);
            } else if (type == RESET_PAGE) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 115);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 113);
            }
        } else {
            granted = true;
        }
        return granted;
    }

    /**
     * handle read sms permission result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The login page is already visible, so a denial only shows a dialog and nothing is
            // opened.
            case 113:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // permission denied show message dialog
                    DialogUtils.showMessageDialog(context, getString(R.string.dialog_message_read_sms_permission_fail),
                            (DialogInterface.OnClickListener) null);
                }
                break;
            case 114:
                // For register (114) and reset (115), a grant opens the page that was asked for;
                // an empty result array counts as a denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // permission denied show message dialog
                    DialogUtils.showMessageDialog(context, getString(R.string.dialog_message_read_sms_permission_fail_register),
                            (DialogInterface.OnClickListener) null);
                } else {
                    // show register fragment
                    showFragment(REGISTER_PAGE);
                }
                break;
            case 115:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // permission denied show message dialog
                    DialogUtils.showMessageDialog(context, getString(R.string.dialog_message_read_sms_permission_fail_reset),
                            (DialogInterface.OnClickListener) null);
                } else {
                    // show reset fragment
                    showFragment(RESET_PAGE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // remove activity
        ApplicationManager.getInstance().removeActivity(this);
        // unregister event bus
        EventBus.getDefault().unregister(this);
    }

    final void handleBackPress() {
        // On login or -1, back asks for confirmation through backClickListener; register and reset
        // return to the login page.
        switch (currentPage) {
            case LOGIN_PAGE:
            case -1:
                // show dialog
                DialogUtils.showCancelConfirmDialog(context, getString(R.string.dialog_message_login_exit), backClickListener);
                break;
            case REGISTER_PAGE:
            case RESET_PAGE:
                showFragment(LOGIN_PAGE);
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so leaving the screen only goes through the dialog or the close
        // button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * login success, notify user center and finish
     */
    @Override
    public final void onLoginSuccess() {
        // The local broadcast tells other screens in the app that a login happened; the service is
        // then asked to load ongoing orders before the screen closes with RESULT_OK.
        Intent msg = new Intent("com.syletro.itouhu.action.update.user.login");
        LocalBroadcastManager.getInstance(context).sendBroadcast(msg);
        // load the ongoing orders of the user who has just logged in
        Intent queryIntent = new Intent(context, ItouhuRentService.class);
        queryIntent.setAction("com.syletro.itouhu.action.query.ongoing.orders");
        startService(queryIntent);

        setResult(RESULT_OK);
        ToastHelper.showMessage(context, getString(R.string.toast_login_success));
        // reset coupon get status
        AppPrefs.setCouponGetStatus(context, 0);
        finish();
    }

    /**
     * go to register page
     */
    @Override
    public final void onRegisterClick() {
        // show register fragment
        if (checkSmsPermission(REGISTER_PAGE)) {
            showFragment(REGISTER_PAGE);
        }
    }

    /**
     * go to reset password page
     */
    @Override
    public final void onForgetPasswordClick() {
        // show reset password fragment
        if (checkSmsPermission(RESET_PAGE)) {
            showFragment(RESET_PAGE);
        }
    }

    /**
     * login action
     */
    @Override
    public final void onWeixinLoginClick() {
        // login to application using wechat
        showLoadingWithMessage(context, R.string.progress_message_grab_order);
        // The new instance is discarded; only the static WeChatShare.api is used afterwards.
        new WeChatShare(context);
        WeChatShare.api.registerApp("YOUR_WEIXIN_APP_ID");

        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for user information, and the resulting profile is handled in
        // onEventMainThread when a "weixinLogin" event arrives.
        req.scope = "snsapi_userinfo";
        req.state = "login_state";

        WeChatShare.api.sendReq(req);
    }

    /**
     * on register success callback
     */
    @Override
    public final void onRegisterSuccess(int certificationStatus) {
        // set coupon get status flag
        AppPrefs.setCouponGetStatus(context, 1);
        // success toast
        ToastHelper.showMessage(context, getString(R.string.toast_register_success));
        // show goto which page dialog
        if (certificationStatus == 1) {
            // ask which page to go
            DialogUtils.showTwoButtonResDialog(context, R.string.btn_text_goto_lessee_page, R.string.btn_text_goto_lessor_page,
                    R.string.dialog_title_which_page_to_go, R.string.dialog_message_which_page_to_go,
                    new LoginConfirmListener(UserLoginRegisterActivity.this), new SwitchToLessorListener(UserLoginRegisterActivity.this));
        } else {
            // A certification status other than 1 closes at once with RESULT_OK; status 1 first
            // shows a dialog whose two listeners choose the page to open. Registration sets the
            // coupon status to 1, whereas login sets it to 0.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * on resetSuccess
     */
    @Override
    public final void onResetSuccess() {
        // After a reset the user returns to the login page to sign in with the new password.
        ToastHelper.showMessage(context, getString(R.string.toast_reset_success));
        // show login page
        showFragment(LOGIN_PAGE);
    }

    /**
     * wechat login callback
     */
    public void onEventMainThread(Map<String, Object> values) {
        // Receives map events posted to the bus registered in onCreate; only maps holding
        // "weixinLogin" are handled, with a Bundle as that entry's value.
        if (values.containsKey("weixinLogin")) {
            Bundle data = (Bundle) values.get("weixinLogin");
            // debug text of the received data, not output
            new StringBuilder("EventBus Bundle===").append(data.getString("unionid")).append("===\n")
                    .append(data.getString("nickname")).append("===\n").append(data.getString("headimgurl"))
                    .append("===\n").append(data.getInt("sex")).append("===\n").append(data.getString("city"))
                    .append("===\n").append(data.getString("province")).append("===\n")
                    .append(data.getString("country")).append("===\n")
                    .append(PushManager.getInstance().getClientid(context));

            // Only a non-null bundle leads to a login attempt.
            if (data != null) {
                // retrieve information
                String unionId = data.getString("unionid");
                String headUrl = data.getString("headimgurl");
                String city = data.getString("city");
                String country = data.getString("country");
                String nickname = data.getString("nickname");
                String province = data.getString("province");
                int sex = data.getInt("sex");

                // try login
                if (weixinLoginTask == null || AsyncTask.Status.FINISHED == weixinLoginTask.getStatus()) {
                    // A login starts only when no earlier task exists or it has FINISHED; events
                    // arriving while a task runs are dropped. The push client id is sent along
                    // with the WeChat profile fields.
                    weixinLoginTask = new WeixinLoginTask(UserLoginRegisterActivity.this, unionId, nickname, headUrl, sex, city, province, country,
                            PushManager.getInstance().getClientid(context)).execute();
                }
            }
        }
    }

}
