/*
 * Handles taps inside the discovery add popup. It closes the popup first. Then, only for the
 * guessing and commentary entries, it reports action 129 or 128 to the fragment's listener once
 * checkLoginAndNetwork passes.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

final class DiscoveryPopupClickListener implements View.OnClickListener {
    final DiscoveryTabClickListener tabListener;

    DiscoveryPopupClickListener(DiscoveryTabClickListener tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    public final void onClick(View v) {
        // The popup is reached through the tab listener that created it. Dismissing before the
        // switch closes it even when the tap leads to no action.
        if (this.tabListener.fragment.addPopupWindow != null) {
            this.tabListener.fragment.addPopupWindow.dismiss();
        }
        switch (v.getId()) {
            case R.id.popup_send_guessing_layout:
                if (this.tabListener.fragment.checkLoginAndNetwork(MainDiscoveryFragment.context)) {
                    this.tabListener.fragment.listener.onDiscoveryAction(129);
                }
                return;
            case R.id.popup_send_commentary_layout:
                if (this.tabListener.fragment.checkLoginAndNetwork(MainDiscoveryFragment.context)) {
                    this.tabListener.fragment.listener.onDiscoveryAction(128);
                }
                return;
            default:
                return;
        }
    }
}
