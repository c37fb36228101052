/*
 * Opens HelpActivity on click through the order status fragment, building a plain Intent from its
 * mContext.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.HelpActivity;

final class OrderStatusHelpIconClickListener implements View.OnClickListener {
    final LessorOrderStatusFragment fragment;

    OrderStatusHelpIconClickListener(LessorOrderStatusFragment lessorOrderStatusFragment) {
        this.fragment = lessorOrderStatusFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.mContext, HelpActivity.class);
        // Launching through the fragment requires it to be attached to an activity when the click
        // arrives.
        this.fragment.startActivity(intent);
    }
}
