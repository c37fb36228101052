/*
 * Opens HelpActivity on any click, building the Intent from the fragment's mContext and launching
 * it through the fragment's own startActivity.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.HelpActivity;

final class OrderStatusHelpBannerClickListener implements View.OnClickListener {
    final LessorOrderStatusFragment fragment;

    OrderStatusHelpBannerClickListener(LessorOrderStatusFragment lessorOrderStatusFragment) {
        this.fragment = lessorOrderStatusFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.mContext, HelpActivity.class);
        // Fragment.startActivity throws if the fragment is not attached to an activity at click
        // time.
        this.fragment.startActivity(intent);
    }
}
