/*
 * Click handler bound to one LiverItem that passes the whole item to the owning HomeAdapter's
 * listener as an item click, when a listener is set.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.LiverItem;

final class ItemClickListener implements View.OnClickListener {

	final HomeAdapter owner;
	final LiverItem item;

	ItemClickListener(final HomeAdapter owner, final LiverItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final  void onClick(final View v) {
		if (owner.listener != null) {
			owner.listener.onItemClick(item);
		}
	}
}
