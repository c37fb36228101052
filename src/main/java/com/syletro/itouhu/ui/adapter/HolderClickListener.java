/*
 * Forwards a tap on a liver list row to the adapter's ItemActionListener, if one is set. It passes
 * the LiverItem from the row's view holder, and that holder field is read at click time rather
 * than when the listener is created.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

final class HolderClickListener implements View.OnClickListener {

    final LiverRecycleViewAdapter adapter;
    final LiverRecycleViewAdapter.ItemViewHolder holder;

    HolderClickListener(LiverRecycleViewAdapter adapter, LiverRecycleViewAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onRecyclerViewItemClick(this.holder.item);
        }
    }
}
