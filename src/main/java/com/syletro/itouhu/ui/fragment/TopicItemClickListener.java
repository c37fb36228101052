package com.syletro.itouhu.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.ui.item.MomentsTopicItem;

final class TopicItemClickListener implements AdapterView.OnItemClickListener {
	final MomentsTopicListFragment fragment;
	
	TopicItemClickListener(MomentsTopicListFragment momentsTopicListFragment) {
		fragment = momentsTopicListFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are ignored when no listener is attached. The position indexes fragment.topics
		// directly, so adapter rows must line up with that list.
		if (fragment.listener != null) {
			fragment.listener.onTopicClick((MomentsTopicItem) fragment.topics.get(position));
		}
	}
}
