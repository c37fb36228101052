/*
 * Hosts the order history screens in one container and swaps among five numbered pages: 1 the
 * order list, 2 and 3 the lessee and lessor detail views, 4 the closed-order detail and 5 the
 * amount detail. Fragments report selections through onResult and onAmountDetailLoadFailed. These
 * store what the next page needs (selectedOrderBundle or lessorId) and then call switchFragment.
 * switchFragment uses the page number in currentFragment to find the outgoing fragment by tag,
 * builds or reuses the incoming one, sets the action bar through updateHeader and commits one
 * transaction. Back presses walk the same numbers through goBack.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.fragment.AmountDetailFailureListener;
import com.syletro.itouhu.ui.fragment.LesseeOrderCommentFragment;
import com.syletro.itouhu.ui.fragment.LessorOrderCommentFragment;
import com.syletro.itouhu.ui.fragment.LessorWatchAmountDetailFragment;
import com.syletro.itouhu.ui.fragment.MyOrderListFragment;
import com.syletro.itouhu.ui.fragment.OrderClosedFragment;
import com.syletro.itouhu.ui.fragment.ResultCallback;
import com.syletro.itouhu.ui.fragment.StringCallback;
import com.syletro.itouhu.util.ToastHelper;

public class MyOrderActivity extends BaseActivity implements StringCallback,
        AmountDetailFailureListener, ResultCallback {

    private static final String LOG_TAG = MyOrderActivity.class
            .getSimpleName();

    private FragmentManager fragmentManager;

    private String lessorId;

    /**
     * Static, so the page number is shared by every instance of this activity. The value -1 means
     * no page is shown yet, so switchFragment finds no outgoing fragment.
     */
    private static int currentFragment = -1;
    /**
     * Order data for the detail fragments, read only when a detail fragment is created, that is,
     * when the fragment manager holds none with its tag.
     */
    static Bundle selectedOrderBundle = null;
    Context context = null;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Persists the page number so onCreate can locate, by tag, the fragments the framework
        // restores.
        savedInstanceState.putInt("current_fragment", currentFragment);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initCommonActionBar();

        ApplicationManager.getInstance().addActivity(this);
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        context = this;

        fragmentManager = getSupportFragmentManager();

        // On recreation, the saved number tells switchFragment(1) which restored fragment to take
        // down; for example, a saved 3 leads to removing the lessor detail and showing the list. A
        // fresh start resets to -1, since the static may still hold a value from an earlier
        // instance.
        if (savedInstanceState != null) {
            currentFragment = savedInstanceState.getInt("current_fragment");
        } else {
            currentFragment = -1;
        }

        leftHotArea.setVisibility(View.VISIBLE);
        leftHotArea.setOnClickListener(new MyOrderReloadClickListener(this));
        switchFragment(1);

    }

    /**
     * Sets the action bar for a page number. Pages 1 and 5 hide the right area, and pages 2, 3 and
     * 4 show a complaint button, each wired to its own listener class. Numbers outside 1 to 5
     * leave the bar unchanged.
     */
    private void updateHeader(int status) {

        switch (status) {
            case 1: {
                actionBarTitle.setText(R.string.title_history_order);
                leftHotArea.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
                rightIconLayout.setVisibility(View.GONE);
                rightArea.setVisibility(View.GONE);
            }
            break;
            case 2: {
                actionBarTitle.setText(R.string.title_order_detail);
                leftHotArea.setVisibility(View.VISIBLE);
                rightButton.setText(R.string.title_complaint_order);
                rightButton.setVisibility(View.VISIBLE);
                rightIconLayout.setVisibility(View.GONE);
                rightArea.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new MyOrderComplaintClickListener(this));

            }
            break;
            case 3: {
                actionBarTitle.setText(R.string.title_order_detail);
                leftHotArea.setVisibility(View.VISIBLE);
                rightButton.setText(R.string.title_complaint_order);
                rightButton.setVisibility(View.VISIBLE);
                rightIconLayout.setVisibility(View.GONE);
                rightArea.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new MyOrderComplaintWithTypeClickListener(this));
            }
            break;
            case 4: {
                actionBarTitle.setText(R.string.title_order_detail);
                leftHotArea.setVisibility(View.VISIBLE);
                rightButton.setText(R.string.title_complaint_order);
                rightButton.setVisibility(View.VISIBLE);
                rightIconLayout.setVisibility(View.GONE);
                rightArea.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new MyOrderComplaintTypeClickListener(this));
            }
            break;
            case 5: {
                actionBarTitle.setText(R.string.title_order_amount_detail);
                leftHotArea.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
                rightIconLayout.setVisibility(View.GONE);
                rightArea.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Back from any detail page returns to the list, and back from the amount detail returns to
     * the lessor detail (3), the page it is opened from through onResult.
     */
    final void goBack() {
        if (currentFragment == 2 || currentFragment == 3 || currentFragment == 4) {
            switchFragment(1);
        } else if (currentFragment == 5) {
            switchFragment(3);
        } else {
            // Page 1 and the initial -1 close the activity.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // Back is always consumed here, so the system's default back handling never runs for
            // this key.
            case KeyEvent.KEYCODE_BACK:
                goBack();
                result = true;

                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Shows the page numbered newFragment and makes it current. An unknown number leaves fragment
     * null, so nothing is committed and currentFragment keeps its old value.
     */
    private void switchFragment(int newFragment) {
        String tag = null;
        Fragment fragment = null;

        Fragment currentFragmentInstance = null;
        // Looks up the outgoing fragment by its fixed tag; with -1, or a tag no longer in the
        // manager, it stays null.
        switch (currentFragment) {
            case 1: {
                currentFragmentInstance = fragmentManager.findFragmentByTag("fragment_history_list");
            }
            break;
            case 2: {
                currentFragmentInstance = fragmentManager.findFragmentByTag("fragment_lessee_complete_order_detail");
            }
            break;
            case 3: {
                currentFragmentInstance = fragmentManager.findFragmentByTag("fragment_lessor_complete_order_detail");
            }
            break;
            case 4: {
                currentFragmentInstance = fragmentManager.findFragmentByTag("fragment_closed_order_detail");
            }
            break;
            case 5: {
                currentFragmentInstance = fragmentManager.findFragmentByTag("fragment_lessor_amount_detail");
            }
        }

        switch (newFragment) {
            case 1: {
                fragment = fragmentManager.findFragmentByTag("fragment_history_list");
                // Reuses an existing list instance so the list keeps its state; a new one is
                // created only when none is found.
                if (fragment == null) {
                    fragment = MyOrderListFragment.newInstance();
                }
                tag = "fragment_history_list";
                updateHeader(1);

            }
            break;
            case 2: {
                fragment = fragmentManager.findFragmentByTag("fragment_lessee_complete_order_detail");
                // Detail pages are removed when left for the list, so returning to a detail
                // usually builds a new fragment from the current selectedOrderBundle.
                if (fragment == null) {
                    fragment = LesseeOrderCommentFragment
                            .newInstance(selectedOrderBundle);
                }
                tag = "fragment_lessee_complete_order_detail";
                updateHeader(2);
            }
            break;
            case 3: {
                fragment = fragmentManager.findFragmentByTag("fragment_lessor_complete_order_detail");
                if (fragment == null) {
                    fragment = LessorOrderCommentFragment.newInstance(selectedOrderBundle);
                }
                tag = "fragment_lessor_complete_order_detail";
                updateHeader(3);

            }
            break;
            case 4: {
                fragment = fragmentManager.findFragmentByTag("fragment_closed_order_detail");
                if (fragment == null) {
                    fragment = OrderClosedFragment.newInstance(selectedOrderBundle);
                }
                tag = "fragment_closed_order_detail";
                updateHeader(4);

            }
            break;
            case 5: {
                fragment = fragmentManager.findFragmentByTag("fragment_lessor_amount_detail");
                if (fragment == null) {
                    // Built from the lessorId that onResult(String) stores just before this call.
                    fragment = LessorWatchAmountDetailFragment.newInstance(lessorId);
                }
                tag = "fragment_lessor_amount_detail";
                updateHeader(5);

            }
            break;
            default:
                break;
        }
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            // A new fragment is added while the outgoing one is only hidden and stays attached;
            // for example, going from 3 to 5 hides the lessor detail, so goBack can show it again.
            if (!fragment.isAdded()) {
                if (currentFragmentInstance == null) {

                    transaction.add(R.id.container_history_order_activity, fragment,
                            tag);

                } else {

                    transaction.hide(currentFragmentInstance).add(R.id.container_history_order_activity,
                            fragment, tag);
                }
            } else {
                if (currentFragmentInstance == null) {
                    transaction.show(fragment);
                } else {
                    // Leaving the list only hides it, so it can be shown again without being
                    // rebuilt; leaving any other page removes it, so 2 back to 1 removes the
                    // lessee detail.
                    if (currentFragment == 1) {
                        transaction.hide(currentFragmentInstance).show(fragment);
                    } else {
                        transaction.remove(currentFragmentInstance).show(fragment);
                    }
                }
            }

            // Recorded before commit, which only schedules the transaction to run later on the
            // main thread.
            currentFragment = newFragment;

            // Unlike commitAllowingStateLoss, commit throws if called after onSaveInstanceState.
            transaction.commit();
        }
    }

    // remove activity from activity list when destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationManager.getInstance().removeActivity(this);
    }

    @Override
    public final void onResult(int orderType, int role, Bundle bundle) {
        // Role 0 picks a detail page by orderType: 0 gives page 2 and any other value gives page
        // 3. Roles 6, 7 and 8 give the closed page 4, and a negative role shows a failure toast.
        // Any other role changes nothing except the stored bundle.
        selectedOrderBundle = null;
        selectedOrderBundle = bundle;
        if (role == 0) {
            if (orderType == 0) {
                switchFragment(2);
            } else {
                switchFragment(3);
            }
        } else if (role == 6
                || role == 8
                || role == 7) {
            // Copies the bundle so adding the order type does not alter the caller's Bundle; the
            // copy then replaces the stored one.
            Bundle tempBundle = new Bundle(bundle);
            //获取订单类型
            tempBundle.putInt("o_t", orderType);

            selectedOrderBundle = null;
            selectedOrderBundle = tempBundle;

            switchFragment(4);
        } else if (role < 0) {
            ToastHelper.showMessage(context,
                    getString(R.string.order_status_failed));
        }
    }

    @Override
    public final void onResult(String lessorId) {
        // Stored first because switchFragment(5) passes it to a newly created amount fragment.
        this.lessorId = lessorId;
        switchFragment(5);
    }

    @Override
    public final void onAmountDetailLoadFailed() {
        // The page left when 5 opened was hidden rather than removed, so if it was page 3 it is
        // shown again, not rebuilt.
        switchFragment(3);
    }

}
