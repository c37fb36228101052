/*
 * Callback that receives the topic item a user clicked.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.ui.item.MomentsTopicItem;

public interface TopicClickCallback {
	public void onTopicClick(MomentsTopicItem item);
}
