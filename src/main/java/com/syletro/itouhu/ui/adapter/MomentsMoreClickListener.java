/*
 * Sends the id of its row's item to the owning HistoryMomentsAdapter's callback when the more
 * button is tapped.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.HistoryMomentsItem;

final class MomentsMoreClickListener implements View.OnClickListener {
	final HistoryMomentsAdapter owner;
	final HistoryMomentsItem item;
	
	MomentsMoreClickListener(HistoryMomentsAdapter owner, HistoryMomentsItem item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		//更多按钮的响应
		if (owner.callback != null) {
			// The callback is looked up at tap time; when it is null, the tap is ignored.
			owner.callback.onItemSelected(item.getId());
		}
	}
}
