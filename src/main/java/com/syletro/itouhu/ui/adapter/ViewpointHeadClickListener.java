/*
 * Attached to a row's thumbnail; a tap passes the item's artwork value to onUrlSelected. Taps are
 * dropped while the adapter has no listener.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.LiveViewpointItem;

final class ViewpointHeadClickListener
        implements View.OnClickListener {

    ViewpointHeadClickListener(ViewpointAdapter adapter, LiveViewpointItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(View view) {
        if (adapter.listener != null)
            adapter.listener.onUrlSelected(item.getArtwork());
    }

    final ViewpointAdapter adapter;
    final LiveViewpointItem item;
}
