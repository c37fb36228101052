/*
 * Binds moments topics to list rows showing the avatar, nickname, time, and like and reply counts,
 * plus a photo, title and brief that are hidden when empty. Per-row click listeners for the
 * avatar, like area and reply area read the package-visible listener and topics fields, so
 * callbacks see the adapter's state at click time. Rows are recycled through a TopicViewHolder
 * stored as the view's tag.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.AuthorProfile;
import com.syletro.itouhu.ui.item.MomentsTopicItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.List;

public class TopicListAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = TopicListAdapter.class.getSimpleName();

	private Context context = null;
	/**
	 * Package-visible because TopicLikeClickListener looks up the like status here by position on
	 * each tap.
	 */
	List<MomentsTopicItem> topics = null;
	OnTopicActionListener listener = null;

	public TopicListAdapter(Context context, List<MomentsTopicItem> topics) {
		this.context = context;
		this.topics = topics;
	}

	@Override
	public int getCount() {
		return this.topics == null ? 0 : this.topics.size();
	}

	@Override
	public Object getItem(int position) {
		return this.topics == null ? null : this.topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return this.topics == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicViewHolder viewHolder = null;

		if (convertView == null) {
	        LayoutInflater inflater = LayoutInflater.from(this.context);
	        convertView = inflater.inflate(R.layout.topic_list_item, null);
	        viewHolder = new TopicViewHolder(convertView);
	        convertView.setTag(viewHolder);
		} else {
			viewHolder = (TopicViewHolder) convertView.getTag();
		}

		if (null != this.topics) {
			final MomentsTopicItem item = this.topics.get(position);
			if (null != item) {
				final int itemId = item.getId();

				viewHolder.timeView.setText(item.getTimeShow());
				viewHolder.likeCountView.setText(this.context.getString(R.string.amount_text, item.getLikeCount()));
				viewHolder.replyCountView.setText(this.context.getString(R.string.amount_text, item.getReplyCount()));

				final AuthorProfile author = item.getAuthor();
				NetworkUtils.loadUserHead(context, author.getAvatar(), viewHolder.headView);
				// Only authors with a positive liver id get a tappable avatar. Otherwise the
				// listener is cleared and clickability is turned off, because setting any listener
				// makes the view clickable and a recycled row may still carry the old one.
				if (item.getAuthor().getLiverId() > 0) {
					viewHolder.headView.setOnClickListener(new TopicHeadClickListener(this, item));
				} else {
					viewHolder.headView.setOnClickListener(null);
					viewHolder.headView.setClickable(false);
				}
				viewHolder.nicknameView.setText(author.getNickname());
				// Each optional part sets its visibility in both branches, so a recycled row does
				// not keep a photo, title or brief from another topic.
				if (!TextUtils.isEmpty(item.getPhotoShowUrl())) {
					NetworkUtils.loadMomentsImage(context, item.getPhotoShowUrl(), viewHolder.photoView);
					viewHolder.photoView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.photoView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(item.getTitle())) {
					viewHolder.titleView.setText(item.getTitle());
					viewHolder.titleView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.titleView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(item.getBrief())) {
					viewHolder.briefView.setText(item.getBrief());
					viewHolder.briefView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.briefView.setVisibility(View.GONE);
				}
				
				// New listeners on every bind keep a recycled row's like and reply taps tied to
				// this position and item.
				viewHolder.likeLayout.setOnClickListener(new TopicLikeClickListener(this, position, itemId));
				viewHolder.replyLayout.setOnClickListener(new TopicReplyClickListener(this, item));
			}
		}

		return convertView;
	}

	public final void setTopics(List<MomentsTopicItem> newTopics) {
		this.topics.clear();
		this.topics.addAll(newTopics);
		this.notifyDataSetChanged();
	}

	public final void appendTopics(List<MomentsTopicItem> moreTopics) {
		this.topics.addAll(moreTopics);
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the list without notifying; a later notifyDataSetChanged or setter call is needed to
	 * redraw.
	 */
	public final void clear() {
		if (null != this.topics) {
			this.topics.clear();
		}
	}

	public final void setListener(OnTopicActionListener listener) {
		this.listener = listener;
	}

}
