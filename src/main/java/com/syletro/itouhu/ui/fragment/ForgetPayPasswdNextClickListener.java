/*
 * Forwards each click to sendSmsCode on the forget-pay-password fragment; the listener holds no
 * state of its own besides that fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class ForgetPayPasswdNextClickListener implements android.view.View.OnClickListener {

    final WalletForgetPayPasswdFragment fragment;

    ForgetPayPasswdNextClickListener(WalletForgetPayPasswdFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(View view) {
        fragment.sendSmsCode();
    }
}
