/*
 * Topic row callbacks: like toggles, with the requested like status as the operation, plus reply
 * taps and avatar taps.
 */
package com.syletro.itouhu.ui.adapter;

import com.syletro.itouhu.ui.item.MomentsTopicItem;

public interface OnTopicActionListener {

	void onLikeToggled(int topicId, int operation);
	
	void onReplyClick(MomentsTopicItem item);
	
	void onHeadClick(int userId);
	
}
