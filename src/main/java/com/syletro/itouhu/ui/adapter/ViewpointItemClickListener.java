/*
 * Attached to a row's vipContent panel; a tap hands the whole viewpoint item to onItemSelected, or
 * does nothing while the adapter has no listener.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.LiveViewpointItem;

final class ViewpointItemClickListener
        implements View.OnClickListener {

    ViewpointItemClickListener(ViewpointAdapter adapter, LiveViewpointItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(View view) {
        if (adapter.listener != null)
            adapter.listener.onItemSelected(item);
    }

    final ViewpointAdapter adapter;
    final LiveViewpointItem item;
}
