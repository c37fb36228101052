/*
 * Looks up every view of a topic row once, in the constructor, so TopicListAdapter can keep the
 * holder as the row's tag and rebind recycled rows without searching the view tree.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.widget.CircleImageView;

final class TopicViewHolder {
	CircleImageView headView;
	TextView nicknameView;
	ImageView photoView;
	TextView titleView;
	TextView briefView;
	TextView timeView;
	TextView likeCountView;
	TextView replyCountView;
	/**
	 * TopicListAdapter puts fresh like and reply click listeners on these two layouts at every
	 * bind.
	 */
	public LinearLayout likeLayout, replyLayout;
	
	/**
	 * Expects a view inflated from topic_list_item, since every field comes from an id in that
	 * layout.
	 */
	TopicViewHolder(View convertView) {
		headView = (CircleImageView) convertView.findViewById(R.id.topic_head);
		nicknameView = (TextView) convertView.findViewById(R.id.topic_nickname);
		photoView = (ImageView) convertView.findViewById(R.id.topic_photo);
		titleView = (TextView) convertView.findViewById(R.id.topic_title);
		briefView = (TextView) convertView.findViewById(R.id.topic_brief);
		timeView = (TextView) convertView.findViewById(R.id.topic_time);
		likeCountView = (TextView) convertView.findViewById(R.id.like_count_text);
		replyCountView = (TextView) convertView.findViewById(R.id.reply_count_text);
		likeLayout = (LinearLayout) convertView.findViewById(R.id.topic_like_layout);
		replyLayout = (LinearLayout) convertView.findViewById(R.id.topic_reply_layout);
	}
}
