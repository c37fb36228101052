/*
 * Each click opens HelpActivity through the fragment's startActivity, using an Intent that carries
 * no extras.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.HelpActivity;

final class OrderStatusHelpTextClickListener implements View.OnClickListener {
    final LessorOrderStatusFragment fragment;

    OrderStatusHelpTextClickListener(LessorOrderStatusFragment lessorOrderStatusFragment) {
        this.fragment = lessorOrderStatusFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.mContext, HelpActivity.class);
        // Throws if the fragment has been detached from its activity when the click arrives.
        this.fragment.startActivity(intent);
    }
}
