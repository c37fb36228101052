/*
 * Sends the adapter's own liver id, not the tapped author's, to onLiverClick; it does nothing
 * while the adapter has no listener.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

final class LiverReplyClickListener
        implements View.OnClickListener {

    LiverReplyClickListener(LiveInteractionAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        if (adapter.listener != null)
            adapter.listener.onLiverClick(adapter.liverId);
    }

    final LiveInteractionAdapter adapter;
}
