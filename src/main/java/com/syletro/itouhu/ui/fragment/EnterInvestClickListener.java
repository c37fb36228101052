/*
 * Handles taps on the invest step. The next button runs checkAndSubmit, and the four risk tabs act
 * as a single-choice group. The add-photo image asks the listener to pick photos, passing the
 * current selection under the "apply_enter_invest" tag.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

final class EnterInvestClickListener implements View.OnClickListener {

    final TApplyEnterInvestFragment fragment;

    EnterInvestClickListener(TApplyEnterInvestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId){
            case R.id.tv_enter_invest_next:
                // Validation and submission are left to the fragment's static checkAndSubmit.
                TApplyEnterInvestFragment.checkAndSubmit(fragment);
                break;

            case R.id.tv_enter_principal_protected:
                    // Each risk case selects its own tab and clears the other three, leaving only
                    // the tapped tab selected. Tapping the tab that is already selected changes
                    // nothing.
                    if (!fragment.principalProtectedTab.isSelected()){
                        fragment.principalProtectedTab.setSelected(true);
                        fragment.lowRiskTab.setSelected(false);
                        fragment.mediumRiskTab.setSelected(false);
                        fragment.highRiskTab.setSelected(false);
                    }

                break;

            // Same exclusive pattern for the low-risk tab.
            case R.id.tv_enter_low_risk:
                    if (!fragment.lowRiskTab.isSelected()) {
                        fragment.principalProtectedTab.setSelected(false);
                        fragment.lowRiskTab.setSelected(true);
                        fragment.mediumRiskTab.setSelected(false);
                        fragment.highRiskTab.setSelected(false);
                    }
                break;

            // Same exclusive pattern for the medium-risk tab.
            case R.id.tv_enter_medium_risk:
                if (!fragment.mediumRiskTab.isSelected()) {
                    fragment.principalProtectedTab.setSelected(false);
                    fragment.lowRiskTab.setSelected(false);
                    fragment.mediumRiskTab.setSelected(true);
                    fragment.highRiskTab.setSelected(false);
                }
                break;

            // Same exclusive pattern for the high-risk tab.
            case R.id.tv_enter_high_risk:
                if (!fragment.highRiskTab.isSelected()) {
                    fragment.principalProtectedTab.setSelected(false);
                    fragment.lowRiskTab.setSelected(false);
                    fragment.mediumRiskTab.setSelected(false);
                    fragment.highRiskTab.setSelected(true);
                }
                break;

            case R.id.iv_add_invest_case:
                // Without a listener the tap is ignored. Otherwise the listener receives the
                // fragment's selection list object itself, not a separate list.
                if (fragment.listener != null) {
                    fragment.listener.onRequestAddPhoto("apply_enter_invest",fragment.selectedPhotoPaths);

                }
                break;

            default:
                break;
        }
    }
}
