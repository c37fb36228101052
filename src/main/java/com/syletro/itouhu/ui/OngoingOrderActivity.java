/*
 * Lists the user's ongoing orders. Each time the screen comes to the front it starts a load task,
 * which reports back through one of two static callbacks. One shows the list and the other shows
 * the empty layout. The task is cancelled when the activity is destroyed.
 */
package com.syletro.itouhu.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.adapter.OrderListAdapter;

import java.util.List;

public class OngoingOrderActivity extends BaseActivity {

    private static final String TAG = OngoingOrderActivity.class.getSimpleName();

    Context context = null;
    ListView orderList = null;
    RelativeLayout emptyLayout = null;
    OrderListAdapter orderAdapter = null;

    private AsyncTask<String, Void, Boolean> loadTask = null;

    /**
     * Updates the existing adapter when one exists, so the list keeps its adapter across reloads;
     * otherwise it creates one and attaches it.
     */
    static void onGetListOngoingDone(OngoingOrderActivity activity, List list) {
        if (null != activity.orderAdapter) {
            activity.orderAdapter.setOrders(list);
        } else {
            activity.orderAdapter = new OrderListAdapter(activity.context, list, true);
            activity.orderList.setAdapter(activity.orderAdapter);
        }
        activity.orderList.setVisibility(View.VISIBLE);
        activity.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the empty layout; the id passed to cancel must match the id the order notification was
     * posted with, or it stays in the tray.
     */
    static void onGetListOngoingEmpty(OngoingOrderActivity activity) {
        activity.emptyLayout.setVisibility(View.VISIBLE);
        activity.orderList.setVisibility(View.GONE);
        // 没有进行中的订单时清除订单通知
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
        setContentView(R.layout.activity_ongoing_order);
        initCommonActionBar();

        ApplicationManager.getInstance().addActivity(this);

        context = this;

        // Setup action bar
        actionBarTitle.setText(R.string.title_ongoing_order);
        leftHotArea.setVisibility(View.VISIBLE);
        rightArea.setVisibility(View.GONE);
        leftHotArea.setOnClickListener(new OngoingOrderCloseListener(this));

        orderList = (ListView) findViewById(R.id.ongoing_order_list_list_view);
        emptyLayout = (RelativeLayout) findViewById(R.id.ongoing_order_none_layout);

        // 订单列表行点击
        orderList.setOnItemClickListener(new OngoingOrderItemClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts a load only if none is running, so quick resume cycles do not start overlapping
        // loads.
        if (null == loadTask || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
            loadTask = new OngoingOrderLoadTask(this, context).execute();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels with interruption and clears the field, which keeps the task from reporting into
        // a destroyed activity.
        if (null != loadTask) {
            loadTask.cancel(true);
            loadTask = null;
        }

        ApplicationManager.getInstance().removeActivity(this);
    }
}
