/*
 * Closes the VIP service description dialog on any click of the view it is attached to.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class VipServiceDescDismissListener implements View.OnClickListener {
    final DialogVipServiceDescFragment fragment;

    VipServiceDescDismissListener(DialogVipServiceDescFragment owner) {
        fragment = owner;
    }

    public void onClick(View view) {
        fragment.dismiss();
    }
}
