/*
 * Reloads the home fragment's data on tap, using the same loadData(false) call as the list's
 * refresh callback.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class HomeReloadClickListener implements View.OnClickListener {
    final MainHomeFragment fragment;

    HomeReloadClickListener(MainHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.loadData(false);
    }
}
