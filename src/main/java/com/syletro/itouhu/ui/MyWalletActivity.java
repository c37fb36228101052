/*
 * Hosts the wallet screens in one container, numbered 0 overview, 2 withdraw, 3 balance detail, 4
 * certification, 5 pay settings, and 6 to 8 the set, modify and recovery pay password pages.
 * Fragments call back through the implemented interfaces, mostly onKeyClick with a page number,
 * and each navigation path ends in switchFragment. That method uses the static currentFragment to
 * take down the outgoing fragment, brings in the new one by tag, sets the title and commits. Back
 * follows a two-level tree, from 6 to 8 up to 5 and from 2 to 5 up to 0. Typed passwords are
 * forwarded to a Handler that is registered through setMessageHandler.
 */
package com.syletro.itouhu.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.fragment.EmptyMarkerInterface;
import com.syletro.itouhu.ui.fragment.CertificationErrorCallback;
import com.syletro.itouhu.ui.fragment.DoneCallback;
import com.syletro.itouhu.ui.fragment.ModifyPasswdCallback;
import com.syletro.itouhu.ui.fragment.PayPwdInputCallback;
import com.syletro.itouhu.ui.fragment.PaySettingItemCallback;
import com.syletro.itouhu.ui.fragment.PaySettingResultCallback;
import com.syletro.itouhu.ui.fragment.SuccessCallback;
import com.syletro.itouhu.ui.fragment.WalletBalanceDetailListFragment;
import com.syletro.itouhu.ui.fragment.WalletBalanceWithdrawFragment;
import com.syletro.itouhu.ui.fragment.WalletForgetPayPasswdFragment;
import com.syletro.itouhu.ui.fragment.WalletModifyPayPasswdFragment;
import com.syletro.itouhu.ui.fragment.WalletOverviewFragment;
import com.syletro.itouhu.ui.fragment.WalletPaySettingFragment;
import com.syletro.itouhu.ui.fragment.WalletPersonCertificationFragment;
import com.syletro.itouhu.ui.fragment.WalletSetPayPasswdFragment;
import com.syletro.itouhu.util.DialogUtils;

public class MyWalletActivity extends BaseActivity implements
        PayPwdInputCallback, EmptyMarkerInterface,
        SuccessCallback, ModifyPasswdCallback, PaySettingResultCallback,
        PaySettingItemCallback, CertificationErrorCallback, DoneCallback {

    private static final String LOG_TAG = MyWalletActivity.class
            .getSimpleName();


    private FragmentManager fragmentManager;

    /**
     * Static, so it is shared by all instances, and -1 means nothing is shown yet. switchFragment
     * has no page numbered 1 or above 8, so such numbers change nothing.
     */
    private static int currentFragment = -1;
    /**
     * Data for the withdraw page, set by onResult(Bundle) and read only when that fragment is
     * created.
     */
    private Bundle withdrawBundle = null;

    private Context context = null;
    private Handler callbackHandler = null;
    private Handler messageHandler = null;

    public final void setCallbackHandler(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    /**
     * Receives the passwords that onPasswordSubmit forwards; while this is null, submitted
     * passwords are dropped.
     */
    public final void setMessageHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Persists the page number so onCreate can find the restored fragments by tag.
        savedInstanceState.putInt("current_fragment", currentFragment);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initCommonActionBar();

        ApplicationManager.getInstance().addActivity(this);
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);


        context = this;
        fragmentManager = getSupportFragmentManager();
        // After recreation, the saved number lets switchFragment(0) find and take down the
        // restored page; for example, a saved 5 removes pay settings and shows the overview. A
        // fresh start resets the static to -1.
        if (savedInstanceState != null) {
            currentFragment = savedInstanceState.getInt("current_fragment");
        } else {
            currentFragment = -1;
        }

        actionBarTitle.setText(R.string.title_my_wallet);
        rightArea.setVisibility(View.GONE);
        leftHotArea.setVisibility(View.VISIBLE);
        leftHotArea.setOnClickListener(new MyWalletClickListener(this));
        switchFragment(0);
        requestStoragePermission();


    }

    /**
     * Maps back to the parent page: 0 finishes, 2 to 5 return to the overview and 6 to 8 return to
     * pay settings. For -1 or any other value, nothing happens.
     */
    final void handleBackAction() {
        switch (currentFragment) {
            case 0: {
                finish();
            }
            break;
            case 2:
            case 3:
            case 4:
            case 5:{
                switchFragment(0);
            }
            break;
            case 6:
            case 7:
            case 8:{
                switchFragment(5);
            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // Back is always consumed, so when handleBackAction does nothing, back is
            // ignored.
            case KeyEvent.KEYCODE_BACK:
                handleBackAction();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Unknown numbers such as 1 leave fragment null, so neither the header nor currentFragment
     * changes.
     */
    private void switchFragment(int newFragment) {
        String tag = null;
        Fragment fragment = null;

        Fragment currentFragmentInstance = null;
        // Finds the outgoing fragment by tag; it stays null for -1 or when that tag is no longer
        // in the manager.
        switch (currentFragment) {
            case 0: {
                currentFragmentInstance = fragmentManager.findFragmentByTag("fragment_wallet_overview");
            }
            break;
            case 2: {
                currentFragmentInstance = fragmentManager.findFragmentByTag("fragment_wallet_withdraw");
            }
            break;
            case 3: {
                currentFragmentInstance = fragmentManager.findFragmentByTag("fragment_wallet_balance_detail");
            }
            break;
            case 4: {
                currentFragmentInstance = fragmentManager.findFragmentByTag("fragment_wallet_person_certification");
            }
            break;
            case 5: {
                currentFragmentInstance = fragmentManager.findFragmentByTag("fragment_wallet_pay_setting");
            }
            break;
            case 6: {
                currentFragmentInstance = fragmentManager.findFragmentByTag("fragment_wallet_pay_set_passwd");
            }
            break;
            case 7: {
                currentFragmentInstance = fragmentManager.findFragmentByTag("fragment_wallet_pay_modify_passwd");
            }
            break;
            case 8: {
                currentFragmentInstance = fragmentManager.findFragmentByTag("fragment_wallet_pay_find_passwd");
            }
            break;
        }

        switch (newFragment) {
            case 0: {
                fragment = fragmentManager.findFragmentByTag("fragment_wallet_overview");
                if (fragment == null) {fragment = WalletOverviewFragment.newInstance();}
                tag = "fragment_wallet_overview";
                actionBarTitle.setText(R.string.title_my_wallet);
            }
            break;
            case 2: {
                fragment = fragmentManager.findFragmentByTag("fragment_wallet_withdraw");
                // Reads withdrawBundle. Leaving page 2 removes its fragment, so a later visit
                // builds a new one from the latest bundle.
                if (fragment == null) {fragment = WalletBalanceWithdrawFragment.newInstance(withdrawBundle);}
                tag = "fragment_wallet_withdraw";
                actionBarTitle.setText(R.string.title_balance_withdraw);
            }
            break;
            case 3: {
                fragment = fragmentManager.findFragmentByTag("fragment_wallet_balance_detail");
                if (fragment == null) {fragment = WalletBalanceDetailListFragment.newInstance();}
                tag = "fragment_wallet_balance_detail";
                actionBarTitle.setText(R.string.title_balance_detail);
            }
            break;
            case 4: {
                fragment = fragmentManager.findFragmentByTag("fragment_wallet_person_certification");
                if (fragment == null) {fragment = WalletPersonCertificationFragment.newInstance();}
                tag = "fragment_wallet_person_certification";
                actionBarTitle.setText(R.string.title_person_certification);
            }
            break;
            case 5: {
                fragment = fragmentManager.findFragmentByTag("fragment_wallet_pay_setting");
                if (fragment == null) {fragment = WalletPaySettingFragment.newInstance();}
                tag = "fragment_wallet_pay_setting";
                actionBarTitle.setText(R.string.title_pay_setting);
            }
            break;
            case 6: {
                fragment = fragmentManager
                        .findFragmentByTag("fragment_wallet_pay_set_passwd");
                if (fragment == null) {fragment = WalletSetPayPasswdFragment.newInstance();}
                tag = "fragment_wallet_pay_set_passwd";
                actionBarTitle.setText(R.string.title_set_pay_passwd);
            }
            break;
            case 7: {
                fragment = fragmentManager
                        .findFragmentByTag("fragment_wallet_pay_modify_passwd");
                if (fragment == null) {fragment = WalletModifyPayPasswdFragment.newInstance();}
                tag = "fragment_wallet_pay_modify_passwd";
                actionBarTitle.setText(R.string.title_modify_pay_passwd);
            }
            break;
            case 8: {
                fragment = fragmentManager
                        .findFragmentByTag("fragment_wallet_pay_find_passwd");
                if (fragment == null) {fragment = WalletForgetPayPasswdFragment.newInstance();}
                tag = "fragment_wallet_pay_find_passwd";
                actionBarTitle.setText(R.string.title_find_pay_passwd);
            }
            break;
        }
        if (fragment != null) {
            // Only recovery page 8 shows the right button, labelled as a next step; every other
            // page hides the right area.
            if (newFragment == 8) {
                rightButton.setText(R.string.btn_next_step_text);
                rightButton.setVisibility(View.VISIBLE);
                rightIconLayout.setVisibility(View.GONE);
                rightArea.setVisibility(View.VISIBLE);
            } else {
                rightArea.setVisibility(View.GONE);
            }

            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();

            // The open transition is applied to every switch, back steps included.
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            if (!fragment.isAdded()) {

                if (currentFragmentInstance == null) {
                    transaction.add(R.id.container_my_wallet,
                            fragment, tag);
                } else {
                    // Only the overview is kept hidden, and only when going to a page other than
                    // withdraw. Going from 0 to 2, and every departure from pages 2 to 8, remove
                    // the outgoing fragment. For example, 5 to 6 removes pay settings, and back
                    // from 6 builds a new pay settings fragment.
                    if (currentFragment == 0 && newFragment != 2) {
                        transaction.hide(currentFragmentInstance).add(R.id.container_my_wallet, fragment, tag);
                    } else {
                        transaction.remove(currentFragmentInstance).add(R.id.container_my_wallet,
                                fragment, tag);
                    }
                }
            } else {
                if (currentFragmentInstance == null) {
                    transaction.show(fragment);
                } else {
                    if (currentFragment == 0 && newFragment != 2) {
                        transaction.hide(currentFragmentInstance).show(
                                fragment);
                    } else {
                        transaction.remove(currentFragmentInstance).show(
                                fragment);
                    }
                }
            }

            currentFragment = newFragment;

            // Allowed after onSaveInstanceState, where commit would throw; the page change may
            // then be lost if the activity is recreated.
            transaction.commitAllowingStateLoss();
        }
    }

    // remove activity from activity list when destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationManager.getInstance().removeActivity(this);
    }

    @Override
    public final void onKeyClick(int position) {
        // Page 8 needs READ_SMS. Without it, the permission is requested with code 113 and the
        // switch is skipped, and onRequestPermissionsResult does not switch either, so a later
        // call with 8 is needed once access is granted.
        if (position == 8) {
            boolean isReadSmsPermissionGranted = false;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS)
                    != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_SMS},
                            113);

            } else {
                isReadSmsPermissionGranted = true;
            }

            if (!isReadSmsPermissionGranted) {
                return;
            }
        }

        switchFragment(position);
    }

    @Override
    public final void onPayPasswdSet() {
        switchFragment(5);
    }

    @Override
    public final void onResult(Bundle bundle) {

        // The previous Bundle is emptied in place, then replaced. The new one reaches a withdraw
        // fragment only when switchFragment(2) has to create it.
        if (withdrawBundle != null) {
            withdrawBundle.clear();
            withdrawBundle = null;
        }
        withdrawBundle = bundle;
        switchFragment(2);
    }

    @Override
    public final void onResult(int resultStatus, String errorMsg) {
    }

    @Override
    public final void onPasswordSubmit(String inputPassword) {
        // Sends a message with what 11 and the password as obj to the registered handler, which
        // processes it on that handler's looper thread. With no handler, the password is
        // discarded.
        if (messageHandler != null) {
            Message message = messageHandler
                    .obtainMessage(11);
            message.obj = inputPassword;
            message.sendToTarget();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Code 113 comes only from the READ_SMS request in onKeyClick. A grant does nothing
            // further, while a denial or an empty result shows a dialog that has no click action.
            case 113:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                } else {

                    DialogUtils.showMessageDialog(context,
                            getString(R.string.dialog_message_read_sms_permission_fail),
                            (DialogInterface.OnClickListener) null);
                }
                return;
        }

    }
}
