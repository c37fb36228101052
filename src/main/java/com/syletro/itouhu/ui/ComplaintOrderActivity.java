/*
 * Shows the complaint reasons for one order, with a free-text field and a submit button as list
 * footers, and closes with RESULT_OK after a successful complaint. onCreate reads the order id and
 * type, clears the static reason state and wires listeners created with this activity. The first
 * load starts in onStart rather than in onCreate. The static show and success methods take the
 * activity as a parameter, so they can be called from outside the instance. The load and submit
 * tasks are cancelled in onDestroy.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.data.DescItem;
import com.syletro.itouhu.ui.adapter.ReasonAdapter;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;

import java.util.List;

public class ComplaintOrderActivity extends BaseActivity {
    static final String TAG = ComplaintOrderActivity.class.getSimpleName();

    /**
     * Static, so these values are shared by all instances and survive the activity. onCreate
     * resets orderId, orderType, userType, complaintReason and otherReasonText.
     */
    static String orderId = "";
    /**
     * A value of 1 gives the lessor title, and 0 logs the lessee success event. Any other value,
     * such as the -1 default, gives the lessee title but logs the lessor event.
     */
    static int orderType = -1;
    static int complaintReason = -1;
    static int userType = -1;
    static String otherReasonText = null;

    Context context;
    ListView reasonListView;
    private View otherReasonView;
    private View submitButtonView;
    EditText otherReasonEditText;
    Button submitButton;
    RelativeLayout networkErrorLayout;

    ReasonAdapter reasonAdapter = null;

    List<DescItem> reasons = null;

    /**
     * Kept so loadComplaintReasons can skip starting a second load while one runs, and so
     * onDestroy can cancel it.
     */
    private AsyncTask<String, Void, Boolean> loadTask = null;

    AsyncTask<String, Void, Boolean> submitTask = null;

    /**
     * A null list changes nothing. This screen has no loading view, so only the list and error
     * layout are toggled. Any non-null list, even an empty one, replaces the adapter.
     */
    static void showReasons(ComplaintOrderActivity activity, List<DescItem> list) {
        if (list != null) {
            activity.reasonListView.setVisibility(View.VISIBLE);
            activity.networkErrorLayout.setVisibility(View.GONE);
            activity.reasons = list;
            activity.reasonAdapter = new ReasonAdapter(activity.context, activity.reasons);
            activity.reasonListView.setAdapter(activity.reasonAdapter);
        }
    }

    /**
     * Hides the list and shows the error layout, whose click listener retries the load.
     */
    static void showNetworkError(ComplaintOrderActivity activity) {
        activity.networkErrorLayout.setVisibility(View.VISIBLE);
        activity.reasonListView.setVisibility(View.GONE);
    }

    /**
     * Logs a StatService event with a count of 1, then closes without result data, so the caller
     * only learns RESULT_OK.
     */
    static void onComplaintSucceeded(ComplaintOrderActivity activity) {
        ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_order_submit_complaint_success));
        if (orderType == 0) {
            StatService.onEvent(activity.context, "complaint order", "lessee complaint success", 1);
        } else {
            StatService.onEvent(activity.context, "complaint order", "lessor complaint success", 1);
        }
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_complaint_order);

        initCommonActionBar();

        ApplicationManager.getInstance().addActivity(this);

        Intent intent = getIntent();

        orderId = intent.getStringExtra("o_id");
        orderType = intent.getIntExtra("o_t", -1);
        // Cleared here because the static fields would otherwise carry a choice made for an
        // earlier order into this one.
        complaintReason = -1;
        otherReasonText = null;

        context = this;
        userType = AppPrefs.getUserId(context);
        // finish() does not return, so the rest of onCreate still runs and builds the views. The
        // toast explains the early close when "o_id" is missing or empty.
        if (TextUtils.isEmpty(orderId)) {
            ToastHelper.showMessage(context, getString(R.string.toast_get_order_info_error));
            finish();
        }
        if (orderType == 1) {
            actionBarTitle.setText(R.string.title_lessor_complaint_order);
        } else {
            actionBarTitle.setText(R.string.title_lessee_complaint_order);
        }
        leftHotArea.setVisibility(View.VISIBLE);
        rightArea.setVisibility(View.GONE);
        leftHotArea.setOnClickListener(new ComplaintOrderCloseListener(this));

        reasonListView = (ListView) findViewById(R.id.complaint_reason_list);
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        otherReasonView = layoutInflater.inflate(R.layout.reason_list_others_et_view, reasonListView, false);
        submitButtonView = layoutInflater.inflate(R.layout.reason_list_submit_btn_view, reasonListView, false);

        otherReasonEditText = (EditText) otherReasonView.findViewById(R.id.reason_other_edit_text);
        // Only this screen attaches a watcher to the free-text field. It receives every edit of
        // that field.
        otherReasonEditText.addTextChangedListener(new ComplaintOrderTextWatcher(this));

        // The id comes from the shared footer layout that both order screens inflate, hence the
        // cancel-order name.
        submitButton = (Button) submitButtonView.findViewById(R.id.cancel_order_submit_btn);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new ComplaintOrderSubmitListener(this));

        // Added before any adapter is set, as ListView requires before API 19. Unselectable footers
        // report no clicks to the item listener.
        reasonListView.addFooterView(otherReasonView, null, false);
        reasonListView.addFooterView(submitButtonView, null, false);

        reasonListView.setOnItemClickListener(new ComplaintReasonItemListener(this));

        networkErrorLayout = (RelativeLayout) findViewById(R.id.complaint_reason_list_network_err_layout);
        networkErrorLayout.setOnClickListener(new ComplaintOrderRefreshListener(this));

        // No load starts here. onStart triggers the first one because reasons is still null.
        setupRootView(findViewById(R.id.complaint_root_view));
    }

    /**
     * Runs from onStart until the reasons have loaded, and from the error layout. A load still in
     * flight is not restarted.
     */
    final void loadComplaintReasons() {
        networkErrorLayout.setVisibility(View.GONE);
        // When checkLogin fails, nothing starts and the error layout stays hidden.
        if (checkLogin(context)) {
            if ((loadTask == null) || (AsyncTask.Status.FINISHED == loadTask.getStatus())) {
                loadTask = new ComplaintReasonLoadTask(this, context, orderType).execute(new String[0]);
            }
            networkErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // reasons becomes non-null only through showReasons, so each return to the foreground
        // retries until a list arrives.
        if (reasons == null) {
            loadComplaintReasons();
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
        // cancel(true) makes AsyncTask skip onPostExecute, so late results do not reach this
        // destroyed activity.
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
