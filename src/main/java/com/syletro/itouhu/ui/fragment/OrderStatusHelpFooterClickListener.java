/*
 * Launches HelpActivity whenever its view is clicked, using LessorOrderStatusFragment's mContext
 * and startActivity.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.HelpActivity;

final class OrderStatusHelpFooterClickListener implements View.OnClickListener {
    final LessorOrderStatusFragment fragment;

    OrderStatusHelpFooterClickListener(LessorOrderStatusFragment lessorOrderStatusFragment) {
        this.fragment = lessorOrderStatusFragment;
    }

    @Override
    public final void onClick(View view) {
        // A fresh Intent with no extras is built for each click.
        Intent intent = new Intent(this.fragment.mContext, HelpActivity.class);
        this.fragment.startActivity(intent);
    }
}
