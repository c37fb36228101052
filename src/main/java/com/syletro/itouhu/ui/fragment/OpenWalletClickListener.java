/*
 * Opens MyWalletActivity from the comment screen, building the intent with the fragment's context
 * and starting it through the fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.MyWalletActivity;

final class OpenWalletClickListener implements View.OnClickListener {
    final LessorOrderCommentFragment fragment;

    OpenWalletClickListener(LessorOrderCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, MyWalletActivity.class);
        fragment.startActivity(intent);
    }
}
