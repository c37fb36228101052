package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syletro.itouhu.ui.VerifyPhoneActivity;
import com.syletro.itouhu.util.AppPrefs;

final class BankcardClickListener implements View.OnClickListener {

    final BankcardListFragment fragment;

    BankcardClickListener(BankcardListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Without a saved phone number the user is sent to verify it first, and the add form is not
     * shown.
     */
    @Override
    public final void onClick(View v) {
        if (TextUtils.isEmpty(AppPrefs.getUserPhone(fragment.context))) {
            Intent intent = new Intent(fragment.context, VerifyPhoneActivity.class);
            fragment.startActivity(intent);
        } else if (fragment.listener != null) {
            fragment.listener.onAddBankcardClick();
        }
    }
}
