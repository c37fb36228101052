/*
 * Removes the row at the position fixed when the listener was made, then redraws the list.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

final class DeleteClickListener2 implements View.OnClickListener {

    public DeleteClickListener2(final PositionListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        // The last remaining row is never removed this way, so the list keeps at least one entry.
        if (adapter.items.size() > 1) {
            adapter.items.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    final PositionListAdapter adapter;
    final int position;
}
