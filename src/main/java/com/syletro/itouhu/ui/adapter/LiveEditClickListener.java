/*
 * When the edit icon is tapped, reports the topic id of its row's item to the owning
 * HistoryLiveAdapter's callback.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.TopicItem;

final class LiveEditClickListener implements View.OnClickListener {
	final HistoryLiveAdapter owner;
	final TopicItem item;
	
	LiveEditClickListener(HistoryLiveAdapter owner, TopicItem item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// The listener is read at tap time; a null listener ignores the tap.
		if (owner.listener != null) {
			owner.listener.onEditClick(item.getTopicId());
		}
	}
}
