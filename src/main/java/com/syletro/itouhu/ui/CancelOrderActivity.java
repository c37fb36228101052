/*
 * Shows the cancellation reasons for one order and returns the chosen reason to the caller.
 * onCreate reads the order id and type from the intent. It builds the reason list with a free-text
 * field and a submit button as footers, wires listeners created with this activity, and starts the
 * first load. The static show and success methods take the activity as a parameter, so they can be
 * called from outside the instance to switch between the list, loading and error views. The load
 * and submit tasks are cancelled in onDestroy.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.data.DescItem;
import com.syletro.itouhu.ui.adapter.ReasonAdapter;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;

import java.util.List;

public class CancelOrderActivity extends BaseActivity {
    private static final String TAG = CancelOrderActivity.class.getSimpleName();

    /**
     * These are static, so every instance shares them and they outlive the activity. onCreate sets
     * only orderId and orderType, so cancelReason, reasonDetail and otherReason keep whatever
     * value they last held.
     */
    static String orderId = "";
    static int cancelReason = -1;
    static int userType = -1;
    static String reasonDetail = null;
    /**
     * A value of 1 selects the lessor title, and any other value, including the -1 default,
     * selects the lessee title. It is also passed to the load task.
     */
    private static int orderType = -1;
    static String otherReason = null;

    Context context;
    ListView reasonListView;
    private View otherReasonView;
    private View submitButtonView;
    EditText otherReasonEditText;
    Button submitButton;
    LinearLayout loadingLayout;
    RelativeLayout networkErrorLayout;

    ReasonAdapter reasonAdapter = null;

    List<DescItem> reasons = null;

    /**
     * Kept so loadCancelReasons can tell whether a load is still running, and so onDestroy can
     * cancel it.
     */
    private AsyncTask<String, Void, Boolean> loadTask = null;

    /**
     * Not assigned in this class. If it is set, onDestroy cancels it.
     */
    AsyncTask<String, Void, Boolean> submitTask = null;

    /**
     * A null list changes nothing, so the loading view stays up. Any non-null list, even an empty
     * one, shows the list, hides the loading and error views, and replaces the adapter with a new
     * one over that list.
     */
    static void showReasons(CancelOrderActivity activity, List<DescItem> list) {
        if (list != null) {
            activity.reasonListView.setVisibility(View.VISIBLE);
            activity.networkErrorLayout.setVisibility(View.GONE);
            activity.loadingLayout.setVisibility(View.GONE);
            activity.reasons = list;
            activity.reasonAdapter = new ReasonAdapter(activity.context, activity.reasons);
            activity.reasonListView.setAdapter(activity.reasonAdapter);
        }
    }

    /**
     * Shows the retry layout in place of both the list and the loading view. Tapping it runs the
     * refresh listener set in onCreate.
     */
    static void showNetworkError(CancelOrderActivity activity) {
        activity.networkErrorLayout.setVisibility(View.VISIBLE);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.reasonListView.setVisibility(View.GONE);
    }

    /**
     * Returns the reason under "o_cr" and adds the free text under "o_cro" only when it is
     * non-empty, then closes with RESULT_OK. Both values come from the static fields, not from the
     * views.
     */
    static void onCancelSucceeded(CancelOrderActivity activity) {
        ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_order_cancel_succeed));
        Intent intent = new Intent();
        intent.putExtra("o_cr", cancelReason);
        if (!otherReason.isEmpty()) {
            intent.putExtra("o_cro", otherReason);
        }
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cancel_order);

        initCommonActionBar();

        ApplicationManager.getInstance().addActivity(this);

        Intent intent = getIntent();

        // A missing "o_id" extra leaves null here, and a missing "o_t" extra gives -1.
        orderId = intent.getStringExtra("o_id");
        orderType = intent.getIntExtra("o_t", -1);

        context = this;
        // userType is filled from AppPrefs.getUserId and is shared through the static field.
        userType = AppPrefs.getUserId(context);
        if (orderType == 1) {
            actionBarTitle.setText(R.string.title_lessor_cancel_order);
        } else {
            actionBarTitle.setText(R.string.title_lessee_cancel_order);
        }
        leftHotArea.setVisibility(View.VISIBLE);
        rightArea.setVisibility(View.GONE);
        leftHotArea.setOnClickListener(new CancelOrderCloseListener(this));

        reasonListView = (ListView) findViewById(R.id.cancel_reason_list);
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with the list as parent but attachToRoot false gives the footers
        // list-compatible layout params. They join the list only through addFooterView below.
        otherReasonView = layoutInflater.inflate(R.layout.reason_list_others_et_view, reasonListView, false);
        submitButtonView = layoutInflater.inflate(R.layout.reason_list_submit_btn_view, reasonListView, false);

        otherReasonEditText = (EditText) otherReasonView.findViewById(R.id.reason_other_edit_text);
        submitButton = (Button) submitButtonView.findViewById(R.id.cancel_order_submit_btn);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new CancelOrderSubmitListener(this));

        // Footers are added before any adapter is set, which ListView requires before API 19.
        // Passing false keeps them unselectable, so their clicks never reach the item listener.
        reasonListView.addFooterView(otherReasonView, null, false);
        reasonListView.addFooterView(submitButtonView, null, false);

        reasonListView.setOnItemClickListener(new CancelOrderReasonItemListener(this));

        networkErrorLayout = (RelativeLayout) findViewById(R.id.cancel_reason_list_network_err_layout);
        networkErrorLayout.setOnClickListener(new CancelOrderRefreshListener(this));

        loadingLayout = (LinearLayout) findViewById(R.id.cancel_reason_list_loading);

        setupRootView(findViewById(R.id.cancel_root_view));
        // Runs again from onStart while reasons is null. The status check in loadCancelReasons
        // stops that second call from starting a parallel load.
        loadCancelReasons();
    }

    /**
     * Shows the loading view and starts a new task only when none exists or the last one has
     * finished. For example, a retry tap during a running load only resets the views. When
     * checkLogin fails, no task starts.
     */
    final void loadCancelReasons() {
        networkErrorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (checkLogin(context)) {
            if ((loadTask == null) || (AsyncTask.Status.FINISHED == loadTask.getStatus())) {
                loadTask = new CancelOrderLoadTask(this, context, orderType).execute(new String[0]);
            }
            networkErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // reasons stays null until showReasons receives a list, so each return to the foreground
        // retries until a load delivers one.
        if (reasons == null) {
            loadCancelReasons();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //方法需在finish或startActivity方法后被调用
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) asks a running task to stop, and AsyncTask then skips onPostExecute. This
        // keeps results from reaching the views of a destroyed activity.
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        ApplicationManager.getInstance().removeActivity(this);
    }
}
