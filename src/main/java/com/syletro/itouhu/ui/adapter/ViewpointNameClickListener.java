/*
 * Attached to the head image of items whose fromVip is not positive. A tap sends the item's liver
 * id to onItemIdSelected, and nothing happens without a listener.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.LiveViewpointItem;

final class ViewpointNameClickListener
        implements View.OnClickListener {

    ViewpointNameClickListener(ViewpointAdapter adapter, LiveViewpointItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(View view) {
        if (adapter.listener != null)
            adapter.listener.onItemIdSelected(item.getLiverId());
    }

    final ViewpointAdapter adapter;
    final LiveViewpointItem item;
}
