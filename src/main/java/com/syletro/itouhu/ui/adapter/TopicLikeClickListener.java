/*
 * Turns a tap on a topic's like area into a toggle request: it reads the topic's like status at
 * click time and asks the adapter's listener for the opposite value.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.MomentsTopicItem;

final class TopicLikeClickListener implements View.OnClickListener {
	final TopicListAdapter adapter;
	final int position;
	final int topicId;
	
	TopicLikeClickListener(TopicListAdapter adapter, int position, int topicId) {
		this.adapter = adapter;
		this.position = position;
		this.topicId = topicId;
	}
	
	@Override
	public final void onClick(View v) {
		// Only statuses 0 and 1 trigger a call; any other value makes the tap do nothing.
		if (adapter.topics.get(position).getLikeStatus() == 0) {
			if (adapter.listener != null) {
				adapter.listener.onLikeToggled(topicId, 1);
			}
		} else if (1 == adapter.topics.get(position).getLikeStatus()) {
			if (adapter.listener != null) {
				adapter.listener.onLikeToggled(topicId, 0);
			}
		}
	}

}
