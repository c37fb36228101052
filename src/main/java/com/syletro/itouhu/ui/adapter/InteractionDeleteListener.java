/*
 * Forwards a tap on a comment's delete control to the adapter's listener, with that comment's id.
 * Taps do nothing while no listener is set.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

final class InteractionDeleteListener implements View.OnClickListener {

    InteractionDeleteListener(LiveInteractionAdapter adapter, int commentId) {
        this.adapter = adapter;
        this.commentId = commentId;
    }

    public final void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onDeleteClick(this.commentId);
        }
    }

    final LiveInteractionAdapter adapter;
    final int commentId;
}
