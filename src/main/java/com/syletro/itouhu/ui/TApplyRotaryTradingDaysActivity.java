/*
 * Runs a two-step application flow inside one container: step 1 shows the basic fragment, and when
 * an item is selected there, step 2 shows the invest fragment built from that item. Both callbacks
 * from the fragments end the activity, and only a new submission returns RESULT_OK to the caller.
 * The application id from the launching intent is stored in a public static field.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.fragment.ItemSelectListener;
import com.syletro.itouhu.ui.fragment.RtdInvestCallback;
import com.syletro.itouhu.ui.fragment.TApplyRTDBasicFragment;
import com.syletro.itouhu.ui.fragment.TApplyRTDInvestFragment;
import com.syletro.itouhu.ui.item.PositionApplicantItem;

public class TApplyRotaryTradingDaysActivity extends BaseActivity
        implements ItemSelectListener, RtdInvestCallback {

    private static final String TAG = TApplyRotaryTradingDaysActivity.class.getSimpleName();

    private FragmentManager fragmentManager;

    private PositionApplicantItem selectedItem;

    /**
     * Static, so it keeps its value across instances; onCreate calls showStep(1) without resetting
     * it, which means showStep takes its current fragment from this value.
     */
    static int currentStep = 1;
    public static int applyId = -1;

    private Context context;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_rotary_trading_days);
        initCommonActionBar();

        ApplicationManager.getInstance().addActivity(this);
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        context = this;
        // Defaults to -1 when the intent has no application id.
        applyId = getIntent().getIntExtra("t_apply_id", -1);

        actionBarTitle.setText("申请股票T+0");
        rightButton.setVisibility(View.GONE);
        rightHotArea.setOnClickListener(new RotaryTradingDaysNoOpListener(this));
        leftHotArea.setOnClickListener(new RotaryTradingDaysBackListener(this));

        fragmentManager = getSupportFragmentManager();
        showStep(1);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        ApplicationManager.getInstance().removeActivity(this);
    }

    /**
     * The item must be stored before showStep(2), because the invest fragment is built from
     * selectedItem. An invest fragment already found by tag is reused, so it keeps the item it was
     * created with.
     */
    @Override
    public final void onItemSelected(final PositionApplicantItem investItem) {

        selectedItem = investItem;
        showStep(2);
    }

    public final void showStep(final int step) {

        final String basicTag = "apply_rtd_basic";
        final String investTag = "apply_rtd_invest";

        String fragmentTag = null;

        Fragment currentFragment = null;
        // The fragment to hide is chosen from the previously shown step, not from the requested
        // one.
        switch (currentStep) {
            case 1:
                currentFragment = fragmentManager.findFragmentByTag(basicTag);
                break;
            case 2:
                currentFragment = fragmentManager.findFragmentByTag(investTag);
                break;
            default:
                break;
        }

        Fragment targetFragment = null;
        switch (step) {
            case 1:
                fragmentTag = basicTag;
                targetFragment = fragmentManager.findFragmentByTag(fragmentTag);
                if (null == targetFragment) {
                    targetFragment = TApplyRTDBasicFragment.newInstance();
                }
                break;

            case 2:
                fragmentTag = investTag;
                targetFragment = fragmentManager.findFragmentByTag(fragmentTag);
                if (null == targetFragment) {
                    targetFragment = TApplyRTDInvestFragment.newInstance(selectedItem);
                }
                break;

            default:
                break;
        }

        // Any step other than 1 or 2 leaves targetFragment null, so nothing changes and
        // currentStep keeps its value.
        if (null != targetFragment) {
            // The top back-stack entry is popped before the new transaction starts.
            fragmentManager.popBackStack();
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (!targetFragment.isAdded()) {
                if (null == currentFragment) {
                    ft.add(R.id.apply_rtd_frame_container, targetFragment, fragmentTag);
                } else {
                    ft.hide(currentFragment).add(R.id.apply_rtd_frame_container, targetFragment,
                            fragmentTag);
                }
            } else {
                if (null == currentFragment) {
                    ft.show(targetFragment);
                } else {
                    ft.hide(currentFragment).show(targetFragment);
                }
            }

            // Recorded before the commit so that the next call hides the fragment shown here.
            currentStep = step;
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public final void onApplyUpdated() {
        finish();
    }

    @Override
    public final void onNewApplySubmitted() {

        setResult(Activity.RESULT_OK);
        finish();
    }
}
