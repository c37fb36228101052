/*
 * On a tap, passes the order the row's holder holds at that moment to onItemSelected. A reused
 * holder therefore reports its current order, and nothing happens without a listener.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

final class LessorItemClickListener
        implements View.OnClickListener {

    LessorItemClickListener(LessorOrderListAdapter adapter, LessorOrderListAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final void onClick(View view) {
        if (adapter.listener != null)
            adapter.listener.onItemSelected(holder.order);
    }

    final LessorOrderListAdapter adapter;
    final LessorOrderListAdapter.ItemViewHolder holder;
}
