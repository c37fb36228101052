package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.MomentsTopicItem;

final class TopicClickListener implements View.OnClickListener {

	final HomeAdapter owner;
	final MomentsTopicItem topic;

	TopicClickListener(final HomeAdapter owner, final MomentsTopicItem topic) {
		this.owner = owner;
		this.topic = topic;
	}

	/**
	 * Passes the topic author's liver id to onFollowClick. Nothing happens while no listener is
	 * set.
	 */
	@Override
	public final  void onClick(final View v) {
		if (owner.listener != null) {
			owner.listener.onFollowClick(topic.getAuthor().getLiverId());
		}
	}
}
