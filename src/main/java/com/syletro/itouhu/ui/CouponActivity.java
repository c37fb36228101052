/*
 * Lists the user's coupons, optionally narrowed to one type, and returns the tapped coupon to the
 * caller. onCreate reads the current amount and the wanted type from the intent, puts retry
 * handlers on the empty and error views, and starts the first load. loadCoupons checks
 * connectivity before starting CouponLoadTask. The static showCoupons takes the activity as a
 * parameter; it filters a list and fills the view or falls back to the empty layout.
 * showNetworkError switches to the error layout.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.adapter.CouponClickCallback;
import com.syletro.itouhu.ui.adapter.CouponListAdapter;
import com.syletro.itouhu.ui.item.CouponItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Coupon picker. Tapping a coupon returns it under "com.syletro.itouhu.coupon.item" with
 * RESULT_OK.
 */
public class CouponActivity extends BaseActivity implements CouponClickCallback{
    private static final String TAG = CouponActivity.class.getSimpleName();
    Context context;

    ListView couponListView;
    List<CouponItem> coupons;
    CouponListAdapter couponAdapter;
    TimeZone timeZone;

    private LinearLayout emptyLayout;
    private RelativeLayout networkErrorLayout;

    /**
     * Both come from the intent and default to 0. A couponType of 0 turns off the type filter in
     * showCoupons, and both values are handed to the adapter when it is first built.
     */
    int amount = 0;
    int couponType = 0;

    /**
     * Kept so loadCoupons does not start a second load while one is still running.
     */
    private AsyncTask<?, ?, Boolean> loadTask = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_coupon);

        initCommonActionBar();

        ApplicationManager.getInstance().addActivity(this);
        // Plays the enter animation; no exit animation is set in this class.
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
        timeZone = Calendar.getInstance().getTimeZone();

        Intent intent = getIntent();
        //获取当前的优惠金额
        amount = intent.getIntExtra("com.syletro.itouhu.coupon.amount", 0);
        //获取优惠券类型,0为所有
        couponType = intent.getIntExtra("com.syletro.itouhu.coupon.type", 0);
        context = this;

        actionBarTitle.setText("我的优惠券");
        rightArea.setVisibility(View.GONE);
        leftHotArea.setVisibility(View.VISIBLE);
        leftHotArea.setOnClickListener(new CouponCloseListener(this));

        couponListView = (ListView) findViewById(R.id.coupon_list_view);
        couponListView.setVisibility(View.VISIBLE);

        emptyLayout = (LinearLayout) findViewById(R.id.list_none_layout);
        // Both the empty view and the error view reload on tap, each through its own listener.
        emptyLayout.setOnClickListener(new CouponRefreshListener(this));
        networkErrorLayout = (RelativeLayout) findViewById(R.id.network_err_layout);
        networkErrorLayout.setOnClickListener(new CouponRetryListener(this));
        couponListView.setOnItemClickListener(new CouponItemClickListener(CouponActivity.this));

        loadCoupons();
    }

    /**
     * Hides the empty view first. With no connection, no task starts and the error layout shows.
     * With a connection, a new CouponLoadTask starts only if the last one has finished, so two
     * quick retries start a single load.
     */
    final void loadCoupons() {
        emptyLayout.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkConnected(context)) {
            if ((loadTask == null) || (AsyncTask.Status.FINISHED == loadTask.getStatus())) {
                loadTask = new CouponLoadTask(CouponActivity.this).execute(new String[0]);
            }
            networkErrorLayout.setVisibility(View.GONE);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCouponClick(CouponItem item) {
        Intent intent = new Intent();
        intent.putExtra("com.syletro.itouhu.coupon.item", item);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public final void showNetworkError() {
        networkErrorLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the adapter, if one was built, so old coupons do not stay listed beside the empty
     * view.
     */
    final void showEmptyList() {
        if (couponAdapter != null) {
            couponAdapter.clearItems();
        }
        emptyLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationManager.getInstance().removeActivity(this);
    }

    /**
     * A null or empty list shows the empty view. The adapter is built once with the amount and
     * couponType from the intent, and later results only go through replaceItems.
     */
    static void showCoupons(CouponActivity activity, List<CouponItem> list) {
        if (list != null && list.size() != 0) {
            // The filter removes entries from the passed list in place, so the caller's list
            // changes too. For example, with couponType 2 and types [1, 2, 3], one coupon stays;
            // with [1, 3], none stay.
            if (activity.couponType != 0) {
                // keep only coupons of the requested type
                Iterator<CouponItem> iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getType() != activity.couponType) {
                        iterator.remove();
                    }
                }
            }
            // Checked again because filtering can empty a list that arrived non-empty.
            if (list.size() == 0) {
                activity.showEmptyList();
            } else if (activity.couponAdapter != null) {
                activity.couponAdapter.replaceItems(list);
            } else {
                activity.couponAdapter = new CouponListAdapter(activity.context, list, activity.amount, activity.couponType);
                // The activity receives coupon taps through onCouponClick.
                activity.couponAdapter.setOnCouponClickListener(activity);
                activity.couponListView.setAdapter(activity.couponAdapter);
            }
        } else {
            activity.showEmptyList();
        }
    }
}
