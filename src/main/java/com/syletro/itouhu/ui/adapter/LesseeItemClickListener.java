/*
 * On a tap, passes the data the row's holder holds at that moment to onItemClick. A reused holder
 * therefore reports its current data, and nothing happens without a listener.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

final class LesseeItemClickListener
        implements View.OnClickListener {

    LesseeItemClickListener(LesseeSoftwareListAdapter adapter, LesseeSoftwareListAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(holder.data);
        }
    }

    final LesseeSoftwareListAdapter adapter;
    final LesseeSoftwareListAdapter.ItemViewHolder holder;
}
