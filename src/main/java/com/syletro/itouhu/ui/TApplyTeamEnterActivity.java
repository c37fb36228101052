/*
 * Runs a three-step enter application (basic information, investment, company information) as
 * fragments that share one container. showStep swaps them using fixed tags and the static
 * currentStep. The fragments call back through the listener interfaces: onApplyResult stores the
 * team and moves to step 2, onApplySuccess moves to step 3, and onApplySucceeded closes the
 * activity. Photo requests from the investment and company steps open PhotoSelector with request
 * codes 132 and 133. onActivityResult routes those results back by tag, and preview confirmations
 * arrive in the two onConfirm methods. The activity registers with ApplicationManager on create
 * and removes itself on destroy.
 */
package com.syletro.itouhu.ui;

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
import com.syletro.itouhu.ui.fragment.TApplyEnterBasicFragment;
import com.syletro.itouhu.ui.fragment.TApplyEnterCompanyFragment;
import com.syletro.itouhu.ui.fragment.TApplyEnterInvestFragment;
import com.syletro.itouhu.ui.fragment.PhotoPreviewDialogResultListener;
import com.syletro.itouhu.ui.fragment.PhotoPreviewWidgetResultListener;
import com.syletro.itouhu.ui.fragment.ApplyInvestListener;
import com.syletro.itouhu.ui.fragment.ApplyCompanyListener;
import com.syletro.itouhu.ui.fragment.ApplyCloseListener;
import com.syletro.itouhu.ui.item.CompanyApplyItem;
import com.syletro.multiphotoselector.PhotoSelector;

import java.util.ArrayList;

public class TApplyTeamEnterActivity extends BaseActivity implements PhotoPreviewDialogResultListener, PhotoPreviewWidgetResultListener,
        ApplyInvestListener, ApplyCompanyListener, ApplyCloseListener {
    private static final String TAG = TApplyTeamEnterActivity.class.getSimpleName();
    /**
     * Set by onApplyResult and onApplySuccess just before showStep. It reaches the investment and
     * company fragments only when showStep has to create them, so an already added fragment is not
     * given a newer value here.
     */
    private CompanyApplyItem selectedTeam;
    private Context context;
    /**
     * Static, so the value outlives this activity and is shared by every instance in the process.
     * showStep reads it to find the fragment to hide and writes it once the switch is queued. Only
     * 1 to 3 map to a fragment; any other value hides nothing.
     */
    static int currentStep = 1; // 1基本信息 2投资情况 3公司信息
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_enter);
        initCommonActionBar();
        //添加到应用容器管理
        ApplicationManager.getInstance().addActivity(this);
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        context = this;
        actionBarTitle.setText("申请入驻");
        rightButton.setVisibility(View.GONE);

        // The right action-bar area opens the agreement screen, while the right button itself is
        // hidden above.
        rightHotArea.setOnClickListener(v -> Router.startToAgreement(TApplyTeamEnterActivity.this));
        leftHotArea.setOnClickListener(new TeamEnterBackListener(this));

        fragmentManager = getSupportFragmentManager();

        // The hide lookup in showStep uses whatever currentStep the static field already holds,
        // which is 1 in a fresh process.
        showStep(1);
    }

    /**
     * Switches the container to the fragment for step 1, 2 or 3, reusing one already in the
     * manager under its tag and creating it otherwise. An out-of-range step leaves fragment null
     * and changes nothing, not even currentStep.
     */
    public final void showStep(int step) {
        Fragment fragment = null;
        String tag = null;
        Fragment hide = null;
        // Finds the fragment shown for the current step so it can be hidden; this is null if it
        // was never added.
        switch (currentStep) {
            case 1:
                hide = fragmentManager.findFragmentByTag("apply_enter_basic");
                break;
            case 2:
                hide = fragmentManager.findFragmentByTag("apply_enter_invest");
                break;
            case 3:
                hide = fragmentManager.findFragmentByTag("apply_enter_company");
                break;
            default:
                break;
        }

        switch (step) {
            case 1:
                tag = "apply_enter_basic";
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = TApplyEnterBasicFragment.newInstance();
                }
                break;
            case 2:
                tag = "apply_enter_invest";
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = TApplyEnterInvestFragment.newInstance(selectedTeam);
                }
                break;
            case 3:
                tag = "apply_enter_company";
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = TApplyEnterCompanyFragment.newInstance(selectedTeam);
                }
                break;
            default:
                break;
        }

        if (fragment != null) {
            // Pops the top back-stack entry, if any; the transaction built below is not added to
            // the back stack.
            fragmentManager.popBackStack();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Example: the first move from 1 to 2 finds no investment fragment, so it creates one,
            // hides basic and adds it. A later return to 2 finds it added, so it only hides the
            // current fragment and shows it. When step equals currentStep, the same fragment is
            // hidden and shown in one transaction.
            if (!fragment.isAdded()) {
                if (hide == null) {
                    transaction.add(R.id.apply_for_frame_container, fragment, tag);
                } else {
                    transaction.hide(hide)
                            .add(R.id.apply_for_frame_container, fragment, tag);
                }
            } else {
                if (hide == null) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(hide).show(fragment);
                }
            }
            // Updated before the commit. commitAllowingStateLoss lets the switch go through even
            // after the state was saved, but the switch is lost if that state is restored.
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
    public final void onApplyResult(CompanyApplyItem selectedTeam) {
        this.selectedTeam = selectedTeam;
        showStep(2);
    }

    @Override
    public final void onApplySuccess(CompanyApplyItem selectedTeam) {
        this.selectedTeam = selectedTeam;
        showStep(3);
    }

    @Override
    public final void onRequestAddPhoto(String fragmentTag, ArrayList<String> investSelectedPaths) {
        int requestCode = -1;
        if (fragmentTag.equals("apply_enter_invest")) {
            requestCode = 132;
        }
        PhotoSelector.getInstance().create()
                .selected(investSelectedPaths)
                .multiMode()
                .count(3)
                .start(this, requestCode);
    }

    @Override
    public final void onRequestAddLicensePhoto(String fragmentTag, ArrayList<String> companySelectedPaths) {
        int requestCode = -1;
        if (fragmentTag.equals("apply_enter_company")) {
            requestCode = 133;
        }
        PhotoSelector.getInstance().create()
                .selected(companySelectedPaths)
                .singleMode()
                .count(1)
                .start(this, requestCode);
    }

    @Override
    public final void onApplySucceeded() {
        this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 132) {// 选择照片返回的结果
            TApplyEnterInvestFragment fragment = (TApplyEnterInvestFragment) fragmentManager.findFragmentByTag("apply_enter_invest");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 133) {
            TApplyEnterCompanyFragment fragment = (TApplyEnterCompanyFragment) fragmentManager.findFragmentByTag("apply_enter_company");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onConfirm(ArrayList<String> confirmedPaths) {
        // The preview belongs to the step on screen.
        String fragmentTag = currentStep == 3 ? "apply_enter_company" : "apply_enter_invest";
        // Steps 1 and 2 both map to the investment tag, so a confirm while step 1 is current
        // updates the investment fragment and switches to step 2.
        if (fragmentTag.equalsIgnoreCase("apply_enter_invest")) {
            TApplyEnterInvestFragment fragment = (TApplyEnterInvestFragment) fragmentManager.findFragmentByTag("apply_enter_invest");
            if (fragment != null) {
                fragment.setSelectedPhotos(confirmedPaths);
            }
            showStep(2);
        } else if (fragmentTag.equalsIgnoreCase("apply_enter_company")) {
            TApplyEnterCompanyFragment fragment = (TApplyEnterCompanyFragment) fragmentManager.findFragmentByTag("apply_enter_company");
            if (fragment != null) {
                fragment.showPhotoPreviews(confirmedPaths);
            }
            showStep(3);
        }
    }

    @Override
    public final void onConfirm(String tag, ArrayList<String> confirmedPaths) {
        if (tag.equalsIgnoreCase("apply_enter_invest")) {
            TApplyEnterInvestFragment fragment = (TApplyEnterInvestFragment) fragmentManager.findFragmentByTag("apply_enter_invest");
            if (fragment != null) {
                fragment.setSelectedPhotos(confirmedPaths);
            }
            showStep(2);
        } else if (tag.equalsIgnoreCase("apply_enter_company")) {
            TApplyEnterCompanyFragment fragment = (TApplyEnterCompanyFragment) fragmentManager.findFragmentByTag("apply_enter_company");
            if (fragment != null) {
                fragment.showPhotoPreviews(confirmedPaths);
            }
            showStep(3);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Swallows the first back-key press, so back never leaves the flow. The exits are the left
        // action-bar area and onApplySucceeded. Repeated key events fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 屏蔽返回键
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
