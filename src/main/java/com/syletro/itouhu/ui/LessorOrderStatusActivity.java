/*
 * Shows the lessor's view of an order as one of four pages in a single container: order status,
 * comment, closed, and an amount detail page built from an order ID. The launch intent's status
 * picks the first page, either directly or through the same callbacks the pages use. Later
 * callbacks move between pages by storing a bundle or ID in a field and calling showFragment.
 * Going from the comment page to amount detail hides the comment page instead of removing it, so
 * after a failed load the comment page is shown again as it was. Any started activity that returns
 * RESULT_OK closes this one with RESULT_OK.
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
import com.syletro.itouhu.ui.fragment.AmountDetailFailureListener;
import com.syletro.itouhu.ui.fragment.LessorOrderCommentFragment;
import com.syletro.itouhu.ui.fragment.LessorOrderStatusFragment;
import com.syletro.itouhu.ui.fragment.LessorWatchAmountDetailFragment;
import com.syletro.itouhu.ui.fragment.OrderClosedFragment;
import com.syletro.itouhu.ui.fragment.OrderStatusCallback;
import com.syletro.itouhu.ui.fragment.StringCallback;
import com.syletro.itouhu.util.ToastHelper;

/**
 * @功能 出租方订单状态Activity
 */
public class LessorOrderStatusActivity extends BaseActivity implements StringCallback,
        OrderStatusCallback, AmountDetailFailureListener {

    private static final String simpleClassName = LessorOrderStatusActivity.class.getSimpleName();

    Context context;

    private FragmentManager fragmentManager;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that onCreate can restore the page index after recreation.
        outState.putInt("current_fragment", currentFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lessor_order_status);
        initCommonActionBar();

        context = this;
        // Paired with removeActivity in onDestroy.
        ApplicationManager.getInstance().addActivity(this);

        Intent intent = getIntent();
        // Without extras there is no status to choose a page from, so the activity closes before
        // fragmentManager is set and before the query alarm starts.
        if (intent.getExtras() == null) {
            // 参数为空
            ToastHelper.showMessage(context, getString(R.string.toast_get_order_info_error));
            finish();
            return;
        }

        // A missing key yields -1, which falls to the default branch.
        int state = intent.getExtras().getInt("status", -1);

        // Set before the switch below, because every branch ends in showFragment.
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            currentFragment = savedInstanceState.getInt("current_fragment");
        } else {
            // -1 matches no case in showFragment's old-page lookup, so the first page is added
            // without removing anything.
            currentFragment = -1;
        }

        leftHotArea.setVisibility(View.VISIBLE);
        leftHotArea.setOnClickListener(new LessorStatusClickListener(this));

        // Status 1 and any other unlisted value go to the status page, just like 2 to 5. Example:
        // status 7 calls onOrderPending, which stores the extras in closedArgs and shows page 2.
        switch (state) {
            case 0:
                // 显示评价页面
                onOrderComplete(intent.getExtras());
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                // 显示订单状态页面
                statusArgs = intent.getExtras();
                showFragment(0);
                break;
            case 6:
            case 7:
            case 8:
                // 显示订单关闭页面
                onOrderPending(intent.getExtras());
                break;
            default:
                statusArgs = intent.getExtras();
                showFragment(0);
                break;
        }

        // 启动定时查询
        ItouhuRentService.startQueryAlarm(this.getApplicationContext());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

    // fragmentId: 0 状态, 1 评价, 2 关闭, 3 金额明细
    public final void showFragment(int fragmentId) {
        // Finds the page on screen by tag, reuses or builds the requested page, restyles the
        // action bar, and swaps the two pages in one transaction.
        String tag = null;
        Fragment oldFragment = null;
        switch (currentFragment) {
            case 0:
                oldFragment = fragmentManager.findFragmentByTag("fragment_order_status_lessor");
                break;
            case 1:
                oldFragment = fragmentManager.findFragmentByTag("fragment_order_comment_lessor");
                break;
            case 2:
                oldFragment = fragmentManager.findFragmentByTag("fragment_order_closed_lessor");
                break;
            case 3:
                oldFragment = fragmentManager.findFragmentByTag("fragment_order_amount_detail_lessor");
                break;
        }

        Fragment newFragment = null;
        switch (fragmentId) {
            case 0:
                newFragment = fragmentManager.findFragmentByTag("fragment_order_status_lessor");
                if (newFragment == null) {
                    newFragment = LessorOrderStatusFragment.newInstance(statusArgs);
                }

                applyStateLayout(0);
                tag = "fragment_order_status_lessor";
                break;
            case 1:
                newFragment = fragmentManager.findFragmentByTag("fragment_order_comment_lessor");
                if (newFragment == null) {
                    newFragment = LessorOrderCommentFragment.newInstance(commentArgs);
                }

                applyStateLayout(1);
                tag = "fragment_order_comment_lessor";
                break;
            case 2:
                newFragment = fragmentManager.findFragmentByTag("fragment_order_closed_lessor");
                if (newFragment == null) {
                    newFragment = OrderClosedFragment.newInstance(closedArgs);
                }

                applyStateLayout(2);
                tag = "fragment_order_closed_lessor";
                break;
            case 3:
                newFragment = fragmentManager.findFragmentByTag(
                        "fragment_order_amount_detail_lessor");
                if (newFragment == null) {
                    // orderID is set only in onResult; the page is built from whatever the field
                    // holds at this moment.
                    newFragment = LessorWatchAmountDetailFragment.newInstance(orderID);
                }

                applyStateLayout(3);
                tag = "fragment_order_amount_detail_lessor";
                break;
        }

        if (newFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Example: on the comment page, onResult stores the ID and shows page 3. The amount
            // page is new and the move is comment to amount detail, so the comment page is hidden
            // and the amount page added. onAmountDetailLoadFailed then finds the comment page
            // still added, so the amount page is removed and the comment page shown again.
            if (newFragment.isAdded()) {
                // 如果Fragment已经被添加
                if (oldFragment == null || oldFragment == newFragment) {
                    transaction.show(newFragment);
                } else if (currentFragment == 1
                        && fragmentId == 3) {
                    // 从评价页面查看金额明细时只隐藏评价页面
                    transaction.hide(oldFragment).show(newFragment);
                } else {
                    transaction.remove(oldFragment).show(newFragment);
                }
            } else {
                // 如果Fragment没有被添加
                if (oldFragment == null) {
                    transaction.add(R.id.container_lessor_order_status, newFragment, tag);
                } else if (currentFragment == 1
                        && fragmentId == 3) {
                    // 从评价页面查看金额明细时只隐藏评价页面
                    transaction.hide(oldFragment).add(R.id.container_lessor_order_status,
                            newFragment, tag);
                } else {
                    transaction.remove(oldFragment).add(R.id.container_lessor_order_status,
                            newFragment, tag);
                }
            }

            // Set before the commit runs, so a later call treats the new page as current.
            currentFragment = fragmentId;
            // A plain commit throws IllegalStateException if it runs after onSaveInstanceState, so
            // page switches must happen before state is saved.
            transaction.commit();
        }
    }

    /**
     * Restyles the action bar for page indexes 0 to 3; other values change nothing. Page 0 sets no
     * title and no listener, so it keeps whatever the bar already shows and whatever listener
     * rightButton already has. Page 3 hides the whole right side.
     */
    private void applyStateLayout(int state) {
        switch (state) {
            // 订单进行中
            case 0:
                rightButton.setText(R.string.title_help);
                rightButton.setVisibility(View.VISIBLE);
                rightIconLayout.setVisibility(View.GONE);
                rightArea.setVisibility(View.VISIBLE);
                break;
            // 订单评价
            case 1:
                actionBarTitle.setText(getString(R.string.title_comment_order));
                rightButton.setText(R.string.title_complaint_order);
                rightButton.setVisibility(View.VISIBLE);
                rightIconLayout.setVisibility(View.GONE);
                rightArea.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new LessorComplaintListener(this));
                break;
            // 订单已关闭
            case 2:
                actionBarTitle.setText(R.string.title_order_closed);
                leftHotArea.setVisibility(View.VISIBLE);
                rightButton.setText(R.string.title_complaint_order);
                rightButton.setVisibility(View.VISIBLE);
                rightIconLayout.setVisibility(View.GONE);
                rightArea.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new LessorComplaintHistoryListener(this));
                break;
            // 查看订单金额明细
            case 3:
                actionBarTitle.setText(getString(R.string.title_order_amount_detail));
                rightButton.setVisibility(View.GONE);
                rightIconLayout.setVisibility(View.GONE);
                rightArea.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK, whatever the request code, closes this activity with RESULT_OK as well;
        // other result codes are ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationManager.getInstance().removeActivity(this);
    }

    /**
     * Held by each instance of this activity. onCreate resets it or restores it.
     */
    int currentFragment = -1;

    // 当前订单号
    private String orderID;

    /**
     * Each args field feeds one page's newInstance call: statusArgs page 0, commentArgs page 1,
     * closedArgs page 2.
     */
    private Bundle statusArgs = null;

    Bundle commentArgs = null;

    Bundle closedArgs = null;

    private int pendingState = -1;

    /**
     * Also called from onCreate for statuses 6 to 8. The previous closedArgs bundle is emptied
     * before the new one replaces it.
     */
    @Override
    public final void onOrderPending(Bundle args) {
        if (closedArgs != null) {
            closedArgs.clear();
            closedArgs = null;
        }
        closedArgs = args;
        showFragment(2);
    }

    /**
     * Also called from onCreate for status 0. commentArgs gets the same empty-then-replace step
     * before the comment page is shown.
     */
    @Override
    public final void onOrderComplete(Bundle args) {
        if (commentArgs != null) {
            commentArgs.clear();
            commentArgs = null;
        }
        commentArgs = args;
        showFragment(1);
    }


    /**
     * The ID must be stored before showFragment(3), since a newly built amount page takes it from
     * the orderID field.
     */
    @Override
    public final void onResult(String orderID) {
        this.orderID = orderID;
        showFragment(3);
    }

    /**
     * Returns to the comment page; if it was hidden on the way to amount detail, it is shown again
     * rather than rebuilt.
     */
    @Override
    public final void onAmountDetailLoadFailed() {
        showFragment(1);
    }
}
