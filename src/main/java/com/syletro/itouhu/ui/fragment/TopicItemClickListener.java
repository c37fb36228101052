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
		// Clicks are ignored when no listener is attached. The row's topic comes from the list's
		// adapter, which holds every page loaded so far.
		if (fragment.listener != null) {
			fragment.listener.onTopicClick((MomentsTopicItem) parent.getItemAtPosition(position));
		}
	}
}
