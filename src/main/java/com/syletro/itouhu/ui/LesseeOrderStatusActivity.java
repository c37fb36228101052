/*
 * Shows a renter's order as one of five pages in a single container. The first page comes from the
 * launch intent's status, and the pages' callbacks then move it forward: matched leads to prepay,
 * prepay success to status, completion to comment and a ready order to closed. Each callback
 * stores its bundle in that page's args field before calling showFragment, which finds or builds
 * the page, restyles the action bar and swaps out the current page. currentFragment names the page
 * on screen and survives recreation through the saved state. A failed prepay opens an order-cancel
 * screen whose result goes back to the prepay page.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.service.ItouhuRentService;
import com.syletro.itouhu.ui.fragment.LesseeOrderCommentFragment;
import com.syletro.itouhu.ui.fragment.LesseeOrderMatchingFragment;
import com.syletro.itouhu.ui.fragment.LesseeOrderPrepayFragment;
import com.syletro.itouhu.ui.fragment.LesseeOrderStatusFragment;
import com.syletro.itouhu.ui.fragment.OrderClosedFragment;
import com.syletro.itouhu.ui.fragment.OrderCompleteListener;
import com.syletro.itouhu.ui.fragment.OrderMatchingCallback;
import com.syletro.itouhu.ui.fragment.OrderPrepayListener;

/**
 * @功能 租客订单状态Activity
 */
public class LesseeOrderStatusActivity extends BaseActivity
        implements OrderMatchingCallback,
        OrderPrepayListener,
        OrderCompleteListener {

    private static final String simpleClassName = LesseeOrderStatusActivity.class.getSimpleName();

    Context context;

    private FragmentManager fragmentManager;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that a recreated activity knows which tag holds the page the fragment manager
        // has already restored; onCreate reads it back under the same key.
        outState.putInt("current_fragment", currentFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lessee_order_status);
        initCommonActionBar();

        // Paired with removeActivity in onDestroy.
        ApplicationManager.getInstance().addActivity(this);

        context = this;
        // Must be set before the status switch below, because showFragment uses it straight away.
        fragmentManager = getSupportFragmentManager();

        // On recreation the fragment manager re-adds its saved pages, so showFragment needs the
        // old index to find the page on screen by tag and swap it out.
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            currentFragment = savedInstanceState.getInt("current_fragment");
        } else {
            // -1 means no page yet; when showFragment looks for the page to replace, it treats -1
            // like the matching page.
            currentFragment = -1;
        }

        leftHotArea.setVisibility(View.VISIBLE);
        leftHotArea.setOnClickListener(new LesseeStatusCloseListener(this));

        Intent intent = getIntent();
        // Maps order status to a page. 0 goes to comment (3), 2 to prepay (1), 3–5 to status (2)
        // and 6–8 to closed (4). Anything else, including a missing key (-1) and 1, goes to
        // matching (0). The whole extras bundle becomes that page's arguments.
        int state = intent.getExtras().getInt("status", -1);

        // 启动定时查询
        ItouhuRentService.startQueryAlarm(this.getApplicationContext());
        // Only the chosen page's args field is filled here; the other fields stay null until a
        // callback sets them. Example: status 4 puts the extras in statusArgs and shows page 2.
        switch (state) {
            case 0:
                // 显示评价页面
                commentArgs = intent.getExtras();
                showFragment(3);
                break;
            case 2:
                // 显示付款页面
                prepayArgs = intent.getExtras();
                showFragment(1);
                break;
            case 3:
            case 4:
            case 5:
                // 显示订单状态页面
                statusArgs = intent.getExtras();
                showFragment(2);
                break;
            case 6:
            case 7:
            case 8:
                // 显示订单关闭页面
                closedArgs = intent.getExtras();
                showFragment(4);
                break;
            default:
                matchingArgs = intent.getExtras();
                showFragment(0);
                break;
        }
    }

    /**
     * Restyles the action bar for a page index from 0 to 4; other values change nothing. Only
     * pages 3 and 4 attach a listener to rightButton, so the other pages leave in place whatever
     * listener it already has.
     */
    private void applyStateLayout(final int state) {
        switch (state) {
            /** 等待匹配订单 */
            case 0:
                actionBarTitle.setText(R.string.title_order_send);
                leftHotArea.setVisibility(View.VISIBLE);
                rightButton.setText(R.string.title_cancel_order);
                rightButton.setVisibility(View.VISIBLE);
                rightIconLayout.setVisibility(View.GONE);
                rightArea.setVisibility(View.VISIBLE);
                break;
            /** 等待付款订单 */
            case 1:
                actionBarTitle.setText(R.string.title_prepay_order);
                leftHotArea.setVisibility(View.VISIBLE);
                rightButton.setText(R.string.title_cancel_order);
                rightButton.setVisibility(View.VISIBLE);
                rightIconLayout.setVisibility(View.GONE);
                rightArea.setVisibility(View.VISIBLE);
                break;
            /** 订单状态 */
            case 2:
                actionBarTitle.setText(R.string.title_order_status);
                leftHotArea.setVisibility(View.VISIBLE);
                rightButton.setText(R.string.title_help);
                rightButton.setVisibility(View.VISIBLE);
                rightIconLayout.setVisibility(View.GONE);
                rightArea.setVisibility(View.VISIBLE);
                break;
            /** 等待评价订单 */
            case 3:
                actionBarTitle.setText(R.string.title_comment_order);
                leftHotArea.setVisibility(View.VISIBLE);
                rightButton.setText(R.string.title_complaint_order);
                rightButton.setVisibility(View.VISIBLE);
                rightIconLayout.setVisibility(View.GONE);
                rightArea.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new LesseeComplaintListener(this));
                break;
            /** 订单已关闭 */
            case 4:
                actionBarTitle.setText(R.string.title_order_closed);
                leftHotArea.setVisibility(View.VISIBLE);
                rightButton.setText(R.string.title_complaint_order);
                rightButton.setVisibility(View.VISIBLE);
                rightIconLayout.setVisibility(View.GONE);
                // Page 4 hides the whole right area, although the button text and listener are
                // still set.
                rightArea.setVisibility(View.GONE);
                rightButton.setOnClickListener(new LesseeComplaintHistoryListener(this));
                break;
        }
    }

    /**
     * A result is passed on only for request 103, which comes from the cancel screen opened by
     * onPrepareFailed, and only while the prepay page is current; every other result stops here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 取消订单的结果交给付款页面处理
        if (requestCode == 103 && currentFragment == 1) {
            // This tag must match the one showFragment gives page 1.
            fragmentManager.findFragmentByTag("fragment_order_prepay")
                    .onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes with RESULT_OK, whereas onOrderCancelled finishes with
        // RESULT_CANCELED.
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(Activity.RESULT_OK);
                finish();
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    // fragmentId: 0 匹配, 1 付款, 2 状态, 3 评价, 4 关闭
    private void showFragment(int fragmentId) {
        // Finds the page on screen by its tag and takes the requested page from the manager by tag
        // or builds it from its args field. It then restyles the action bar and swaps the two
        // pages in one transaction.
        String tag = null;
        Fragment oldFragment = null;
        // -1 and 0 both look under the matching tag; on a first launch nothing is there, so
        // oldFragment stays null and the new page is simply added.
        switch (currentFragment) {
            case -1:
            case 0:
                oldFragment = fragmentManager.findFragmentByTag("fragment_order_matching");
                break;
            case 1:
                oldFragment = fragmentManager.findFragmentByTag("fragment_order_prepay");
                break;
            case 2:
                oldFragment = fragmentManager.findFragmentByTag("fragment_order_status_lessee");
                break;
            case 3:
                oldFragment = fragmentManager.findFragmentByTag("fragment_order_comment_lessee");
                break;
            case 4:
                oldFragment = fragmentManager.findFragmentByTag("fragment_order_closed_lessee");
                break;
        }

        Fragment newFragment = null;
        // A page already held under its tag keeps the arguments it was built with; the args field
        // feeds only a newly built page.
        switch (fragmentId) {
            case 0:
                newFragment = fragmentManager.findFragmentByTag("fragment_order_matching");
                if (newFragment == null) {
                    newFragment = LesseeOrderMatchingFragment.newInstance(matchingArgs);
                }

                applyStateLayout(0);
                tag = "fragment_order_matching";
                break;
            case 1:
                newFragment = fragmentManager.findFragmentByTag("fragment_order_prepay");
                if (newFragment == null) {
                    newFragment = LesseeOrderPrepayFragment.newInstance(prepayArgs);
                }

                applyStateLayout(1);
                tag = "fragment_order_prepay";
                break;
            case 2:
                newFragment = fragmentManager.findFragmentByTag("fragment_order_status_lessee");
                if (newFragment == null) {
                    newFragment = LesseeOrderStatusFragment.newInstance(statusArgs);
                }

                applyStateLayout(2);
                tag = "fragment_order_status_lessee";
                break;
            case 3:
                newFragment = fragmentManager.findFragmentByTag("fragment_order_comment_lessee");
                if (newFragment == null) {
                    newFragment = LesseeOrderCommentFragment.newInstance(commentArgs);
                }

                applyStateLayout(3);
                tag = "fragment_order_comment_lessee";
                break;
            case 4:
                newFragment = fragmentManager.findFragmentByTag("fragment_order_closed_lessee");
                if (newFragment == null) {
                    newFragment = OrderClosedFragment.newInstance(closedArgs);
                }

                applyStateLayout(4);
                tag = "fragment_order_closed_lessee";
                break;
        }

        // newFragment stays null only for an id outside 0 to 4, and then nothing changes,
        // currentFragment included.
        if (newFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Example: a launch with status 2 gives a null oldFragment and a new prepay page,
            // which is added. onPrepareSuccess then finds the prepay page as old and builds a new
            // status page, so prepay is removed and status is added. The old page is removed, not
            // hidden.
            if (newFragment.isAdded()) {
                // 如果Fragment已经被添加
                if (oldFragment == null || oldFragment == newFragment) {
                    transaction.show(newFragment);
                } else {
                    transaction.remove(oldFragment).show(newFragment);
                }
            } else {
                // 如果Fragment没有被添加
                if (oldFragment == null) {
                    transaction.add(R.id.container_lessee_order_status, newFragment, tag);
                } else {
                    transaction.remove(oldFragment).add(R.id.container_lessee_order_status, newFragment, tag);
                }
            }

            // Set before the commit runs, so a later call already sees the new page as current.
            currentFragment = fragmentId;
            // Allowing state loss lets a page switch go through even after onSaveInstanceState;
            // such a switch may be lost if the activity is then recreated.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the fade animations on every resume.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        ApplicationManager.getInstance().removeActivity(this);
    }

    /**
     * Held by each instance of this activity. onCreate resets it or restores it.
     */
    private int currentFragment = -1;

    /**
     * Each args field feeds one page's newInstance call in showFragment: matchingArgs page 0,
     * prepayArgs 1, statusArgs 2, commentArgs 3, closedArgs 4.
     */
    private Bundle matchingArgs = null;

    private Bundle prepayArgs = null;

    private Bundle statusArgs = null;

    Bundle commentArgs = null;

    Bundle closedArgs = null;

    @Override
    public final void onMatched(Bundle args) {
        // The previous bundle is emptied before the field is replaced, so any other holder of that
        // same Bundle object sees it empty too. onPrepareSuccess, onOrderComplete and onOrderReady
        // follow the same pattern.
        if (prepayArgs != null) {
            prepayArgs.clear();
            prepayArgs = null;
        }
        prepayArgs = args;
        showFragment(1);
    }

    @Override
    public final void onPrepareSuccess(Bundle args) {
        if (statusArgs != null) {
            statusArgs.clear();
            statusArgs = null;
        }
        statusArgs = args;
        showFragment(2);
    }

    @Override
    public final void onOrderComplete(Bundle args) {
        if (commentArgs != null) {
            commentArgs.clear();
            commentArgs = null;
        }
        commentArgs = args;
        showFragment(3);
    }

    @Override
    public final void onOrderCancelled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * A ready order leads to the closed page (4), with its bundle in closedArgs.
     */
    @Override
    public final void onOrderReady(Bundle args) {
        if (closedArgs != null) {
            closedArgs.clear();
            closedArgs = null;
        }
        closedArgs = args;
        showFragment(4);
    }

    @Override
    public final void onPrepareFailed(String orderID) {
        // Opens the cancel screen for this order with o_t 0; request code 103 routes its result
        // back through onActivityResult to the prepay page.
        Intent intent = new Intent(LesseeOrderStatusActivity.this, CancelOrderActivity.class);
        intent.putExtra("o_id", orderID);
        intent.putExtra("o_t", 0);
        startActivityForResult(intent, 103);
    }
}
