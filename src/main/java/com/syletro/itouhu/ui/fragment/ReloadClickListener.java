/*
 * On click, reloads the order status, but only after checkLoginAndNetwork approves the fragment's
 * context; otherwise the click does nothing.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final LessorOrderStatusFragment fragment;

    ReloadClickListener(LessorOrderStatusFragment lessorOrderStatusFragment) {
        this.fragment = lessorOrderStatusFragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.checkLoginAndNetwork(this.fragment.mContext)) {
            this.fragment.reloadOrderStatus();
        }
    }
}
