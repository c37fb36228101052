package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class CertificationSubmitClickListener implements View.OnClickListener {

    final WalletPersonCertificationFragment fragment;
    CertificationSubmitClickListener(WalletPersonCertificationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * All validation and submission happen in submitPersonCertificationInfo; this listener only
     * forwards the click.
     */
    @Override
    public void onClick(View view) {
        fragment.submitPersonCertificationInfo();
    }
}
