/*
 * Starts HelpActivity on each click, with the Intent built from the fragment's mContext and
 * launched through the fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.HelpActivity;

final class OrderStatusHelpClickListener implements View.OnClickListener {
    final LessorOrderStatusFragment fragment;

    OrderStatusHelpClickListener(LessorOrderStatusFragment lessorOrderStatusFragment) {
        this.fragment = lessorOrderStatusFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.mContext, HelpActivity.class);
        // Fragment.startActivity throws if the fragment is not attached to an activity.
        this.fragment.startActivity(intent);
    }
}
