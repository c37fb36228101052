/*
 * Sends the liver id of the item bound at creation to onHeadClick when its view is tapped. The id
 * is read at tap time, and taps are dropped without a listener.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.LiverItem;

final class LiverItemClickListener
        implements View.OnClickListener {

    LiverItemClickListener(LiverRecycleViewAdapter adapter, LiverItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onHeadClick(item.getLiverId());
        }
    }

    final LiverRecycleViewAdapter adapter;
    final LiverItem item;
}
