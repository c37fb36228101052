/*
 * Routes taps on the company step. The commit view hands off to commitCompanyInfo, and the license
 * image asks the listener to pick photos, passing the current photo paths under the
 * "apply_enter_company" tag.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

final class EnterCompanyClickListener implements View.OnClickListener {

    final TApplyEnterCompanyFragment fragment;

    EnterCompanyClickListener(TApplyEnterCompanyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId){
            case R.id.tv_enter_company_commit:
                TApplyEnterCompanyFragment.commitCompanyInfo(fragment);
                break;

            case R.id.iv_add_company_license:
                // With no listener attached, the tap does nothing.
                if (fragment.listener != null) {
                    fragment.listener.onRequestAddLicensePhoto("apply_enter_company",fragment.photoPaths);
                }
                break;

            default:
                break;
        }
    }
}
