package com.syletro.itouhu.ui.fragment;

import android.view.View;

/**
 * Click listener for adding bankcard button in fragment.
 */
final class BankcardAddClickListener implements View.OnClickListener {
    /**
     * All input handling is left to the fragment's submitBankcard, which runs on every click.
     */
    final BankcardAddFragment fragment;

    BankcardAddClickListener(BankcardAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BankcardAddFragment.submitBankcard(fragment);
    }
}
