/*
 * Passes the bound topic item itself to the adapter's listener when a reply area is tapped; while
 * no listener is set, the tap does nothing.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.MomentsTopicItem;

final class TopicReplyClickListener implements View.OnClickListener {

	final TopicListAdapter adapter;
	final MomentsTopicItem item;
	
	TopicReplyClickListener(TopicListAdapter adapter, MomentsTopicItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onReplyClick(item);
		}
	}

}
