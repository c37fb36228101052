/*
 * Click handler for a header row of LesseeSoftwareListAdapter. It reads the holder's item when the
 * click happens, not when the handler is built, and passes it to the adapter's listener when one
 * is set.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

final class LesseeHeaderClickListener implements View.OnClickListener {

	final LesseeSoftwareListAdapter adapter;
	final LesseeSoftwareListAdapter.HeaderItemViewHolder holder;

	LesseeHeaderClickListener(final LesseeSoftwareListAdapter adapter, final LesseeSoftwareListAdapter.HeaderItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(final View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(holder.item);
		}
	}
}
