package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.MomentsTopicItem;

final class TopicHeadClickListener implements View.OnClickListener {
	final TopicListAdapter adapter;
	final MomentsTopicItem item;
	
	TopicHeadClickListener(TopicListAdapter adapter, MomentsTopicItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// No liver id check here, since the adapter only attaches this for positive ids.
		if (adapter.listener != null) {
			adapter.listener.onHeadClick(item.getAuthor().getLiverId());
		}
	}

}
