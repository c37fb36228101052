/*
 * Shows one team's details: company name, phone, city, address, minimum capital, case images,
 * expected return range, risk type and brief. onCreate reads the team id from the "t_team_id"
 * extra, binds the views and sets the click handlers. onStart launches LoadUserInfoTask.
 * showTeamDetail renders whatever teamInfo holds, starting one LoadBitmapTask per case. Each task
 * carries the index that addCaseImage uses to append an image to the case container. The activity
 * registers with ApplicationManager on create and removes itself on destroy.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.item.CompanyApplyItem;

import java.util.ArrayList;

public class TTeamDetailActivity extends BaseActivity {

    /**
     * Stays -1 when the intent has no "t_team_id" extra.
     */
    int teamId = -1;
    TextView companyNameView;
    TextView phoneView;
    TextView cityView;
    TextView addressView;
    TextView minCapitalView;
    LinearLayout caseImageContainer;

    TextView expectReturnView;
    TextView riskTypeView;
    TextView companyBriefView;

    private TextView orderButton;
    Resources resources;
    Context context;

    CompanyApplyItem teamInfo;
    /**
     * Replaced by a new empty list each time showTeamDetail finds cases; left as it was when there
     * are none.
     */
    ArrayList<String> photoUrls = null;

    /**
     * Kept so that onStart does not start a second load while one is pending or running.
     */
    private AsyncTask<String, Void, Boolean> loadTask = null;

    // 添加案例图片
    void addCaseImage(int index, Bitmap bitmap) {
        // Each image is a 60dp square stretched to fit. The index only decides the margins: the
        // first image gets 5dp on the right only and every later one 5dp on both sides, so
        // neighbours end up 10dp apart.
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) context.getResources()
                .getDimension(R.dimen.common_length_60dp),
                (int) context.getResources().getDimension(R.dimen.common_length_60dp));
        if (index == 0) {
            params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.common_length_5dp), 0);
        } else {
            params.setMargins((int) context.getResources().getDimension(R.dimen.common_length_5dp), 0,
                    (int) context.getResources().getDimension(R.dimen.common_length_5dp), 0);
        }
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new CaseImageClickListener(this));
        caseImageContainer.addView(imageView);
    }

    // 加载数据
    void showTeamDetail() {
        // With a null teamInfo the views are left unchanged.
        if (teamInfo != null) {
            // 公司名称
            if (!TextUtils.isEmpty(teamInfo.getCompanyName())) {
                companyNameView.setText(teamInfo.getCompanyName());
            } else {
                // An empty company name hides its view, whereas the other empty text fields below
                // just keep their layout text.
                companyNameView.setVisibility(View.GONE);
            }
            // 机构电话
            if (!TextUtils.isEmpty(teamInfo.getPhone())) {
                phoneView.setText(resources.getString(R.string.team_detail_phone) + teamInfo.getPhone());
            } else {
                // Falls back to the telephone field when phone is empty, still behind the same
                // label.
                phoneView.setText(resources.getString(R.string.team_detail_phone) + teamInfo.getTelephone());
            }
            // 机构城市
            if (!TextUtils.isEmpty(teamInfo.getCity())) {
                cityView.setText(teamInfo.getCity());
            }
            // 机构地址
            if (!TextUtils.isEmpty(teamInfo.getAddress())) {
                addressView.setText(teamInfo.getAddress());
            }
            // 最低资金
            minCapitalView.setText(teamInfo.getMinCapital() + "万");
            // Clears earlier images first, so a repeated call does not stack them on those of the
            // previous load.
            caseImageContainer.removeAllViews();
            if (teamInfo.getCaseList() != null && teamInfo.getCaseList().size() > 0) {
                photoUrls = new ArrayList<>();
                for (int i = 0; i < teamInfo.getCaseList().size(); i++) {
                    new LoadBitmapTask(this, i, teamInfo.getCaseList().get(i).getImage())
                            .execute();
                }
            }
            // 预期收益
            if (teamInfo.getExpectReturnBegin() > 0 && teamInfo.getExpectReturnEnd() > 0) {
                double minReturn = teamInfo.getExpectReturnBegin();
                double maxReturn = teamInfo.getExpectReturnEnd();
                expectReturnView.setText(minReturn / 100.0 + "-" + maxReturn / 100.0 + "%");
            }
            // 风险类型
            if (!TextUtils.isEmpty(teamInfo.getRiskType())) {
                riskTypeView.setText(teamInfo.getRiskType());
            }
            // 机构介绍
            if (!TextUtils.isEmpty(teamInfo.getCompanyBrief())) {
                companyBriefView.setText(teamInfo.getCompanyBrief());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_team_detail);
        initCommonActionBar();
        ApplicationManager.getInstance().addActivity(this);
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        context = this;
        teamId = getIntent().getIntExtra("t_team_id", -1);

        resources = getResources();

        actionBarTitle.setVisibility(View.GONE);
        rightArea.setVisibility(View.GONE);
        leftHotArea.setVisibility(View.VISIBLE);
        leftHotArea.setOnClickListener(new TeamDetailBackListener(this));
        rightHotArea.setOnClickListener(new TeamDetailNoOpListener(this));

        companyNameView = (TextView) findViewById(R.id.tv_detail_company_name);
        phoneView = (TextView) findViewById(R.id.tv_detail_phone);
        cityView = (TextView) findViewById(R.id.tv_detail_city);
        addressView = (TextView) findViewById(R.id.tv_detail_address);
        minCapitalView = (TextView) findViewById(R.id.tv_detail_min_capital);

        caseImageContainer = (LinearLayout) findViewById(R.id.detail_case_image_container);

        expectReturnView = (TextView) findViewById(R.id.tv_detail_expect_return);
        riskTypeView = (TextView) findViewById(R.id.tv_detail_risk_type);
        companyBriefView = (TextView) findViewById(R.id.tv_detail_company_brief);

        orderButton = (TextView) findViewById(R.id.tv_detail_order);

        orderButton.setOnClickListener(new TeamDetailSendApplyListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the details reload each time the screen comes back, unless the
        // previous task has not finished.
        if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
            loadTask = new LoadUserInfoTask(this).execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //结束后在应用容器注销
        ApplicationManager.getInstance().removeActivity(this);
    }
}
