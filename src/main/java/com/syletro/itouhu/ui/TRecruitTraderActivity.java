/*
 * Runs a two-step trader recruiting flow, basic information then investment intent, as fragments
 * in one container. showStep hides the fragment of the static currentStep and adds or shows the
 * one for the new step, found by fixed tag and created on first use. The basic step reports
 * through onTraderInfoLoaded, which stores the trader and moves to step 2. The investment step
 * reports through onInvestSubmitted, which closes the activity. The activity registers with
 * ApplicationManager on create and removes itself on destroy.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.fragment.TRecruitTraderBasicFragment;
import com.syletro.itouhu.ui.fragment.TRecruitTraderInvestFragment;
import com.syletro.itouhu.ui.fragment.TraderInfoCallback;
import com.syletro.itouhu.ui.fragment.TraderInvestCallback;
import com.syletro.itouhu.ui.item.ApplicantItem;

public class TRecruitTraderActivity extends BaseActivity implements TraderInfoCallback, TraderInvestCallback {

    private static final String TAG = TRecruitTraderActivity.class.getSimpleName();

    private Context context;
    /**
     * Static, so it outlives the activity and is shared across instances. Only 1 and 2 map to a
     * fragment; any other value hides nothing.
     */
    static int currentStep = 1; // 1基本信息 2投资意向
    private FragmentManager fragmentManager;
    /**
     * Passed to the investment fragment only when showStep creates it; an existing instance is not
     * given a newer trader here.
     */
    private ApplicantItem selectedTrader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_trader);
        initCommonActionBar();
        //添加到应用容器管理
        ApplicationManager.getInstance().addActivity(this);
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        context = this;
        actionBarTitle.setText("招募交易员");
        rightButton.setVisibility(View.GONE);

        rightHotArea.setOnClickListener(v -> Router.startToAgreement(TRecruitTraderActivity.this));
        leftHotArea.setOnClickListener(new RecruitTraderBackListener(this));

        fragmentManager = getSupportFragmentManager();

        showStep(1);
    }

    /**
     * Steps other than 1 and 2 leave fragment null, so nothing is committed and currentStep keeps
     * its value.
     */
    public final void showStep(int step) {
        Fragment fragment = null;
        String tag = null;
        Fragment hide = null;

        // 当前的Fragment
        switch (currentStep) {
            case 1:
                hide = fragmentManager.findFragmentByTag("recruit_trader_basic");
                break;
            case 2:
                hide = fragmentManager.findFragmentByTag("recruit_trader_invest");
                break;
            default:
                break;
        }

        // 切换需要显示的Fragment
        switch (step) {
            case 1:
                tag = "recruit_trader_basic";
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = TRecruitTraderBasicFragment.newInstance();
                }
                break;
            case 2:
                tag = "recruit_trader_invest";
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = TRecruitTraderInvestFragment.newInstance(selectedTrader);
                }
                break;
            default:
                break;
        }

        // 切换流程
        if (fragment != null) {
            // Pops the top back-stack entry, if any; the switch itself is not added to the back
            // stack.
            fragmentManager.popBackStack();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // A fragment met for the first time is added next to the hidden one. One already added
            // is just shown again, keeping its instance.
            if (!fragment.isAdded()) {
                if (hide == null) {
                    transaction.add(R.id.recruit_trader_frame_container, fragment, tag);
                } else {
                    transaction.hide(hide)
                            .add(R.id.recruit_trader_frame_container, fragment, tag);
                }
            } else {
                if (hide == null) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(hide).show(fragment);
                }
            }
            // Set before the commit; commitAllowingStateLoss still commits if the state was
            // already saved.
            currentStep = step;
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //结束后在应用容器注销
        ApplicationManager.getInstance().removeActivity(this);
    }

    @Override
    public final void onTraderInfoLoaded(ApplicantItem selectedTrader) {
        this.selectedTrader = selectedTrader;
        showStep(2);
    }

    @Override
    public final void onInvestSubmitted() {
        this.finish();
    }
}
