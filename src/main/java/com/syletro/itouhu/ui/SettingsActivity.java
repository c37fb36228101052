package com.syletro.itouhu.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.fragment.OnPasswordModifiedListener;
import com.syletro.itouhu.ui.fragment.SettingsAboutFragment;
import com.syletro.itouhu.ui.fragment.SettingsModifyPasswordFragment;
import com.syletro.itouhu.ui.fragment.SettingsUserGuideFragment;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

/**
 * The Settings activity.
 * Manages communications between fragments.
 */
public class SettingsActivity extends BaseActivity implements OnPasswordModifiedListener {

    /** The class name. */
    static final String className = SettingsActivity.class.getSimpleName();
    /** The current fragment. */
    private static int currentFragment = -1;
    /**
     * Values of zero or below count as not logged in in refreshUserView and handleBackPress.
     */
    int userId;
    Context context;
    /** The async task. */
    AsyncTask<String, Void, Boolean> loadTask = null;
    /** The main layout. */
    private LinearLayout mainLayout;
    /** The fragment container. */
    private RelativeLayout fragmentContainer;

    private TextView phoneText;
    private RelativeLayout phoneLayout;
    private RelativeLayout modifyPasswdLayout;
    private RelativeLayout checkUpdateLayout;
    private TextView checkUpdateCurrent;
    private RelativeLayout notificationLayout;
    ImageView notificationSwitch;
    private RelativeLayout userGuideLayout;
    private RelativeLayout lawLayout;
    private RelativeLayout riskTipLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout logoutLayout;
    private View modifyPasswdDivider;
    /** The fragment manager. */
    private FragmentManager fragmentManager;

    /**
     * Clears the cached user id.
     *
     * @param activity the activity
     * @return the cleared user id
     */
    static int clearUserId(SettingsActivity activity) {
        // After this call, handleBackPress finishes with RESULT_OK.
        activity.userId = -1;
        return -1;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The recorded states will be restored in onCreate().
        outState.putInt("current_fragment", currentFragment);

        // Always call the superclass so it can save the view hierarchy state.
        super.onSaveInstanceState(outState);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // Service the customized action bar.
        initCommonActionBar();

        // add activity to ApplicationManager's activity queue.
        ApplicationManager.getInstance().addActivity(this);
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        context = this;
        userId = AppPrefs.getUserId(context);

        actionBarTitle.setText(R.string.title_setting);
        rightArea.setVisibility(View.GONE);
        // Set a customized "back" button to the action bar.
        leftHotArea.setVisibility(View.VISIBLE);
        leftHotArea.setOnClickListener(new SettingsActionClickListener(this));

        mainLayout = (LinearLayout) findViewById(R.id.setting_main_layout);
        fragmentContainer = (RelativeLayout) findViewById(R.id.setting_container);

        phoneText = (TextView) findViewById(R.id.setting_phone_text);
        phoneLayout = (RelativeLayout) findViewById(R.id.setting_phone_layout);

        modifyPasswdDivider = findViewById(R.id.setting_modify_passwd_divider);
        modifyPasswdLayout = (RelativeLayout) findViewById(R.id.setting_modify_passwd_layout);
        notificationLayout = (RelativeLayout) findViewById(R.id.setting_notification_layout);
        notificationSwitch = (ImageView) findViewById(R.id.setting_notification_switch);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.setting_check_update_layout);
        checkUpdateCurrent = (TextView) findViewById(R.id.setting_check_update_current);
        userGuideLayout = (RelativeLayout) findViewById(R.id.setting_user_guide_layout);
        lawLayout = (RelativeLayout) findViewById(R.id.setting_law_layout);
        riskTipLayout = (RelativeLayout) findViewById(R.id.setting_risk_tip_layout);
        aboutLayout = (RelativeLayout) findViewById(R.id.setting_about_layout);
        logoutLayout = (RelativeLayout) findViewById(R.id.setting_logout_layout);

        phoneLayout.setOnClickListener(new SettingsLoginClickListener(this));
        modifyPasswdLayout.setOnClickListener(new SettingsModeOneClickListener(this));

        if (AppPrefs.isNotificationEnabled(context)) {
            notificationSwitch.setImageDrawable(getResources().getDrawable(R.drawable.ic_switch_on));
        } else {
            notificationSwitch.setImageDrawable(getResources().getDrawable(R.drawable.ic_switch_off));
        }
        notificationLayout.setOnClickListener(new NotificationSwitchClickListener(this));

        checkUpdateLayout.setOnClickListener(new CheckUpdateClickListener(this));
        PackageManager pm = getPackageManager();
        // Stays "" when the package lookup fails, so the version text is left blank.
        String appVersion = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        checkUpdateCurrent.setText(appVersion);

        userGuideLayout.setOnClickListener(new HelpOpenClickListener(this));
        lawLayout.setOnClickListener(new UserAgreementOpenClickListener(this));
        riskTipLayout.setOnClickListener(new RiskTipOpenClickListener(this));
        aboutLayout.setOnClickListener(new SettingsModeThreeClickListener(this));

        logoutLayout.setOnClickListener(new LogoutClickListener(this));

        logoutLayout.setClickable(true);
        modifyPasswdLayout.setClickable(true);
        notificationLayout.setClickable(true);
        lawLayout.setClickable(true);
        aboutLayout.setClickable(true);

        // Must run after the views above are bound, because it sets their visibility and text.
        refreshUserView();

        fragmentManager = getSupportFragmentManager();

        // Restore this Activity's state to the previously stored states.
        if (savedInstanceState != null) {
            // A restored currentFragment lets back and showFragment find the fragment still
            // attached by tag. A fresh start resets the static field to -1, so no earlier
            // instance's value is reused.
            currentFragment = savedInstanceState.getInt("current_fragment");
        } else {
            // Initiate a new Activity instance.
            currentFragment = -1;
        }

        // #############################
        // Handle other outside calls
        // #############################
        if (getIntent().getExtras() != null && getIntent().getExtras().getInt("check_update", 0) == 99) {
            // Only the extra "check_update" equal to 99 starts the update check on open. Missing
            // extras or other values do nothing.
            checkAppUpdate(true);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Only RESULT_OK for request codes 112 or 131 refreshes the login state. Every other
        // result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 112:
                case 131:
                    refreshUserView();
                    break;
            }
        }
    }

    /**
     * Refresh user view.
     */
    final void refreshUserView() {
        userId = AppPrefs.getUserId(context);
        // Three states. A valid session with a phone shows the masked number and logout. A valid
        // session without a phone hides password change. Anything else counts as logged out.
        if (userId > 0 && NetworkUtils.isWithin30Days(context, userId)
                && !TextUtils.isEmpty(AppPrefs.getUserPhone(context))) {
            String userPhone = AppPrefs.getUserPhone(context);
            // Keeps the first three characters and everything from index 7, e.g. "12345678901"
            // becomes "123****8901". The phone must have at least seven characters for
            // substring(7).
            userPhone = userPhone.substring(0, 3) + "****" + userPhone.substring(7, userPhone.length());
            phoneText.setText(userPhone);
            logoutLayout.setVisibility(View.VISIBLE);
            modifyPasswdLayout.setVisibility(View.VISIBLE);
            modifyPasswdDivider.setVisibility(View.VISIBLE);
            // The phone row is clickable only when there is no valid session or no phone.
            phoneLayout.setClickable(false);
        } else if (userId > 0 && NetworkUtils.isWithin30Days(context, userId)
                && TextUtils.isEmpty(AppPrefs.getUserPhone(context))) {
            logoutLayout.setVisibility(View.VISIBLE);
            phoneText.setText(R.string.toast_phone_null);
            modifyPasswdLayout.setVisibility(View.GONE);
            modifyPasswdDivider.setVisibility(View.GONE);
            phoneText.setText(R.string.toast_error_user_not_verify);
            phoneLayout.setClickable(true);
        } else {
            logoutLayout.setVisibility(View.GONE);
            modifyPasswdLayout.setVisibility(View.GONE);
            modifyPasswdDivider.setVisibility(View.GONE);
            phoneText.setText(R.string.toast_error_user_not_login);
            phoneLayout.setClickable(true);
        }
    }

    /**
     * Handles backKeyPress.
     */
    final void handleBackPress() {
        // -1 means the main page is showing, so back leaves the activity. Otherwise back only
        // returns to the main page.
        if (currentFragment == -1) {
            // The result is RESULT_OK when no user is logged in, and RESULT_CANCELED otherwise.
            if (userId <= 0) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        } else {
            showMainSettings();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                // Returning true consumes the back key, so the default finish does not also run.
                result = true;
                break;

            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Show fragment.
     * @param getFragment the get fragment
     */
    public final void showFragment(int getFragment) {
        FragmentTransaction transaction = null;
        Fragment newFragment = null;
        String newFragmentTag = null;
        Fragment oldFragment = null;

        // Find the currently active fragment.
        switch (currentFragment) {
            // Fragment ids 1 to 4 map to fixed tags. Any other value leaves oldFragment null.
            case 1:
                oldFragment = fragmentManager.findFragmentByTag("fragment_modify_passwd");
                break;
            case 2:
                oldFragment = fragmentManager.findFragmentByTag("fragment_law");
                break;
            case 3:
                oldFragment = fragmentManager.findFragmentByTag("fragment_about");
                break;
            case 4:
                oldFragment = fragmentManager.findFragmentByTag("fragment_user_guide");
                break;

            default:
                break;
        }

        // Retrieve the new fragment to display.
        switch (getFragment) {
            // Reuses a fragment still attached under its tag, and creates one only when none is
            // found.
            case 1:
                newFragment = fragmentManager.findFragmentByTag("fragment_modify_passwd");
                if (newFragment == null) {
                    newFragment = SettingsModifyPasswordFragment.newInstance();
                }
                actionBarTitle.setText(R.string.setting_title_modify_passwd);

                // Rebind the fragment with a tag.
                newFragmentTag = "fragment_modify_passwd";
                break;
            case 2:
                // Id 2 returns before any change: no transaction, same title, same
                // currentFragment.
                return;

            case 3:
                newFragment = fragmentManager.findFragmentByTag("fragment_about");
                if (newFragment == null) {
                    newFragment = SettingsAboutFragment.newInstance();
                }
                actionBarTitle.setText(R.string.setting_title_about);

                // Rebind the fragment with a tag.
                newFragmentTag = "fragment_about";
                break;
            case 4:
                newFragment = fragmentManager.findFragmentByTag("fragment_user_guide");
                if (newFragment == null) {
                    newFragment = SettingsUserGuideFragment.newInstance();
                }
                actionBarTitle.setText(R.string.setting_title_user_guide);

                // Rebind the fragment with a tag.
                newFragmentTag = "fragment_user_guide";
                break;

            // Unknown ids leave newFragment null, so the method changes nothing.
            default:
                break;
        }

        // The fragment selected is not null, show it by replace or add.
        if (newFragment != null) {
            // Create a fragment transaction.
            transaction = fragmentManager.beginTransaction();

            // Check for possible fragment(s) obtained from cache.
            if (!newFragment.isAdded()) {
                // If the old fragment retrieved is null, add the new fragment.
                if (oldFragment == null) {
                    // The tag is what later findFragmentByTag calls use to find this fragment
                    // again.
                    transaction.add(R.id.setting_container, newFragment, newFragmentTag);
                } // The old fragment is not null, hide the old one and add the new one.
                else {
                    transaction.hide(oldFragment).add(R.id.setting_container, newFragment, newFragmentTag);
                }
            } // If the new fragment obtained from cache is already added, show it or remove and
            // show.
            else {
                if (oldFragment == null || oldFragment == newFragment) {
                    transaction.show(newFragment);
                } // If the current fragment is the modify password fragment, remove it and show
                // the new one.
                else if (currentFragment == 1) {
                    // The password fragment is removed rather than hidden, so the next time it is
                    // opened a new instance is created.
                    transaction.remove(oldFragment).show(newFragment);
                } // The new and old fragment is neither null, hide the old one and show the new one.
                else {
                    transaction.hide(oldFragment).show(newFragment);
                }
            }

            // Hide the main layout and show the fragment layout.
            currentFragment = getFragment;
            // The container and main layout are swapped before commit. Both run only when a
            // fragment was chosen.
            mainLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);

            // Apply transactions committed.
            transaction.commit();
        }
    }

    /**
     * Show main settings.
     */
    private void showMainSettings() {
        // Find the currently active fragment.
        Fragment oldFragment = null;
        switch (currentFragment) {
            case 1:
                oldFragment = fragmentManager.findFragmentByTag("fragment_modify_passwd");
                break;
            case 2:
                oldFragment = fragmentManager.findFragmentByTag("fragment_law");
                break;
            case 3:
                oldFragment = fragmentManager.findFragmentByTag("fragment_about");
                break;
            case 4:
                oldFragment = fragmentManager.findFragmentByTag("fragment_user_guide");
                break;

            default:
                break;
        }

        // Start a FragmentTransaction and hide the currently active Fragment.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // No fragment is found for -1 or 2, so only the layouts and title change and an empty
        // transaction is committed.
        if (oldFragment != null) {
            // The modify password fragment is removed, the others are hidden.
            if (currentFragment == 1) {
                // Removing the password fragment drops its state. The other fragments are kept
                // hidden for reuse.
                transaction.remove(oldFragment);
            } else {
                transaction.hide(oldFragment);
            }
        }

        // Show the main settings page.
        actionBarTitle.setText(R.string.title_setting);
        mainLayout.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.GONE);
        // Reset the current state to none.
        currentFragment = -1;
        // currentFragment is already -1 here, so a back press that follows finishes the activity.
        transaction.commit();
    }

    @Override
    public final void onPasswordModified() {
        // This hook always returns to the main settings page and drops the password fragment.
        showMainSettings();
    }

}
