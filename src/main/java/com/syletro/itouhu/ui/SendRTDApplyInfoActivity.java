/*
 * Shows a user's T+0 application details and lets them create or edit one. Loading happens in a
 * background task started from onStart and again after a successful return for REQUEST_CODE.
 * showApplyInfo then either reveals the empty layout or fills the detail views, the position list
 * and the right button label. applyId, applyInfo, positions and positionAdapter are package-level
 * fields, so the static showApplyInfo and the listeners bound in onCreate work on the same
 * activity state.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.adapter.PositionListAdapter;
import com.syletro.itouhu.ui.item.PositionApplicantItem;
import com.syletro.itouhu.ui.item.StockPositionItem;
import com.syletro.itouhu.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Send RTD apply info activity.
 */
public class SendRTDApplyInfoActivity extends BaseActivity {

    /**
     * Only a result arriving with this request code and RESULT_OK makes onActivityResult reload
     * the data.
     */
    static int REQUEST_CODE = 1;
    /**
     * The apply info id.
     */
    int applyId = -1;
    /**
     * The team id.
     */
    int teamId = -1;
    /**
     * The context.
     */
    Context context;
    /**
     * The t+0 ui
     */
    LinearLayout noInfoLayout, applyInfoLayout;
    TextView nameView, phoneView, emailView, cityView, expectReturnView,
            experienceView, inviteCodeView, otherRequireView;
    CustomListView positionList;
    /**
     * Null selects the empty layout in showApplyInfo; otherwise its fields fill the detail views.
     */
    PositionApplicantItem applyInfo;
    List<StockPositionItem> positions;
    PositionListAdapter positionAdapter;
    private TextView commitButton;
    /**
     * The load task.
     */
    private AsyncTask<String, Void, Boolean> loadTask = null;
    /**
     * The pending task.
     */
    AsyncTask<String, Void, Boolean> pendingTask = null;

    /**
     * Shows the loaded apply info, or the empty layout when there is none.
     *
     * @param activity the activity
     */
    static void showApplyInfo(SendRTDApplyInfoActivity activity) {
        // Only the two layouts change on this branch, so the right button keeps the label set in
        // onCreate.
        if (activity.applyInfo == null) {
            activity.noInfoLayout.setVisibility(View.VISIBLE);
            activity.applyInfoLayout.setVisibility(View.GONE);
        } else {
            activity.noInfoLayout.setVisibility(View.GONE);
            activity.applyInfoLayout.setVisibility(View.VISIBLE);
            // Once data exists, the right button gets a new label here, replacing the one set in
            // onCreate.
            activity.rightButton.setText("修改");
            activity.applyId = activity.applyInfo.getApplyId();
            // Each field is written only when it has content, so an empty or missing value leaves
            // the view's text as it was.
            if (!TextUtils.isEmpty(activity.applyInfo.getName())) {
                activity.nameView.setText(activity.applyInfo.getName());
            }
            if (!TextUtils.isEmpty(activity.applyInfo.getPhone())) {
                activity.phoneView.setText(activity.applyInfo.getPhone());
            }
            if (!TextUtils.isEmpty(activity.applyInfo.getEmail())) {
                activity.emailView.setText(activity.applyInfo.getEmail());
            }
            if (!TextUtils.isEmpty(activity.applyInfo.getCity())) {
                activity.cityView.setText(activity.applyInfo.getCity());
            }
            if (activity.applyInfo.getExpectReturn() > 0) {
                // The stored value is divided by 100.0 for display, for example 1250 shows as
                // "12.5". A value of zero or less is skipped.
                activity.expectReturnView.setText("" + activity.applyInfo.getExpectReturn() / 100.0);
            }
            if (activity.applyInfo.getExpStatus() > 0) {
                // Shown as a plain number, for example 3 shows as "3". Zero or negative values
                // leave the view unchanged.
                activity.experienceView.setText("" + activity.applyInfo.getExpStatus());
            }
            if (!TextUtils.isEmpty(activity.applyInfo.getInviteCode())) {
                activity.inviteCodeView.setText(activity.applyInfo.getInviteCode());
            }
            if (!TextUtils.isEmpty(activity.applyInfo.getOtherRequire())) {
                activity.otherRequireView.setText(activity.applyInfo.getOtherRequire());
            }
            // A null or empty position list is replaced with a new empty list, so the adapter
            // never gets null. addItem is called only in that case.
            if (activity.applyInfo.getPositionList() != null && activity.applyInfo.getPositionList().size() > 0) {
                activity.positions = activity.applyInfo.getPositionList();
                activity.positionAdapter = new PositionListAdapter(activity.context, activity.positions, "false");
                activity.positionList.setAdapter(activity.positionAdapter);
            } else {
                activity.positions = new ArrayList<>();
                activity.positionAdapter = new PositionListAdapter(activity.context, activity.positions, "false");
                activity.positionList.setAdapter(activity.positionAdapter);
                activity.positionAdapter.addItem();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or another request code leaves the shown data as it is.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                loadApplyInfo();
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_rtd_apply_info);
        initCommonActionBar();

        // Registered here and removed again in onDestroy, so the manager's list tracks only live
        // instances.
        ApplicationManager.getInstance().addActivity(this);
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
        context = this;
        teamId = getIntent().getIntExtra("t_team_id", -1);

        actionBarTitle.setText("递交T+0申请资料");

        rightIconLayout.setVisibility(View.GONE);

        rightArea.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        // This is the label shown before any application exists. showApplyInfo replaces it when
        // data loads.
        rightButton.setText("新建");
        rightButton.setOnClickListener(new SendRTDApplyOpenListener(this));

        leftHotArea.setVisibility(View.VISIBLE);
        leftHotArea.setOnClickListener(new SendRTDApplyCloseListener(this));

        noInfoLayout = (LinearLayout) findViewById(R.id.ll_send_apply_none);
        applyInfoLayout = (LinearLayout) findViewById(R.id.ll_send_apply_info);
        nameView = (TextView) findViewById(R.id.tv_rtd_name);
        phoneView = (TextView) findViewById(R.id.tv_rtd_phone);
        emailView = (TextView) findViewById(R.id.tv_rtd_email);
        cityView = (TextView) findViewById(R.id.tv_rtd_select_city);
        positionList = (CustomListView) findViewById(R.id.lv_rtd_position);
        expectReturnView = (TextView) findViewById(R.id.tv_rtd_expect_return);
        experienceView = (TextView) findViewById(R.id.tv_rtd_experience);
        inviteCodeView = (TextView) findViewById(R.id.tv_rtd_invite_code);
        otherRequireView = (TextView) findViewById(R.id.tv_rtd_other_require);
        commitButton = (TextView) findViewById(R.id.tv_send_apply_commit);
        // Submitting goes through a listener that holds this activity, so it sees the fields
        // filled by showApplyInfo.
        commitButton.setOnClickListener(new SendRTDApplySubmitListener(this));
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ApplicationManager.getInstance().removeActivity(this);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Reloads every time the activity becomes visible, so data edited on another screen is
        // shown on return.
        loadApplyInfo();
    }

    /**
     * Starts loading the apply info unless a load is still running.
     */
    private void loadApplyInfo() {
        // onStart and onActivityResult can both call this on the same return. This check skips a
        // new load while an earlier task has not finished.
        if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
            // execute() returns the task itself, which is kept so its status can be checked on the
            // next call.
            loadTask = new SendRTDApplyInfoLoadTask(this, (byte) 0).execute();
        }
    }
}
