/*
 * Sends the fragment's current order ID to its callback when clicked; nothing happens if no
 * callback is set.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class OrderCommentClickListener implements View.OnClickListener {
    final LessorOrderCommentFragment fragment;

    OrderCommentClickListener(LessorOrderCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callback != null) {
            fragment.callback.onResult(fragment.orderId);
        }
    }
}
