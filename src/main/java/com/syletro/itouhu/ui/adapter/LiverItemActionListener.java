package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.LiverItem;

/**
 * Passes the whole liver item to onFollowClick. Ignored while no listener is set.
 */
final class LiverItemActionListener
        implements View.OnClickListener {

    LiverItemActionListener(LiverRecycleViewAdapter adapter, LiverItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onFollowClick(item);
        }
    }

    final LiverRecycleViewAdapter adapter;
    final LiverItem item;
}
