/*
 * Opens the help screen when the help button on the order status view is tapped. It builds an
 * Intent for HelpActivity from the fragment's context and launches it through the fragment's own
 * startActivity.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.HelpActivity;

final class HelpButtonClickListener implements android.view.View.OnClickListener {
    final LesseeOrderStatusFragment fragment;

    HelpButtonClickListener(LesseeOrderStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Click help button
        Intent helpIntent = new Intent(fragment.context, HelpActivity.class);
        fragment.startActivity(helpIntent);
    }
}
