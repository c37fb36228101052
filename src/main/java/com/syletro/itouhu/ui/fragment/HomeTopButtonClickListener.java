/*
 * Maps the four top buttons of the home fragment to its listener: all liver to onOrder, guessing
 * to onWallet, my follow to onRefreshRequested and topic to onSettings. A tap does nothing when no
 * listener is set or when the view id matches none of these.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

final class HomeTopButtonClickListener implements View.OnClickListener {
    final MainHomeFragment fragment;

    HomeTopButtonClickListener(MainHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // Every case returns on both branches, so no case falls through to the next one.
            case R.id.top_button_all_liver_layout:
                if (this.fragment.listener != null) {
                    this.fragment.listener.onOrder();
                    return;
                }
                return;
            case R.id.top_button_guessing_layout:
                if (this.fragment.listener != null) {
                    this.fragment.listener.onWallet();
                    return;
                }
                return;
            case R.id.top_button_my_follow_layout:
                if (this.fragment.listener != null) {
                    this.fragment.listener.onRefreshRequested();
                    return;
                }
                return;
            case R.id.top_button_topic_layout:
                if (this.fragment.listener != null) {
                    this.fragment.listener.onSettings();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
