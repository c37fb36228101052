/*
 * Feeds a list view of live viewpoints, and each row shows exactly one of three panels: common
 * content, a VIP panel or a question-and-answer reply. getView picks the panel from the item's
 * fromVip, vipContent, readFlag and replyInfo values and from the showAll flag fixed in the
 * constructor. Taps on the thumbnail, the VIP panel and the head image go through listener objects
 * that call ViewpointActionListener only when one is set. The list passed in is held, not copied,
 * and the mutators edit it in place.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.LiveViewpointItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public final class ViewpointAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<LiveViewpointItem> items;
	private Context context;
	/**
	 * Package-visible for the three viewpoint click listener classes; it is null until
	 * setListener.
	 */
	ViewpointActionListener listener = null;
	private TimeZone timeZone;
	/**
	 * True when the constructor's liverId equals the liver id stored in AppPrefs; VIP content is
	 * then shown in full whatever its readFlag.
	 */
	private boolean showAll = false;
	private int textSize = 16;

	public ViewpointAdapter(Context context, List<LiveViewpointItem> list,
			int liverId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = list;
		this.timeZone = Calendar.getInstance().getTimeZone();
		this.showAll = liverId == AppPrefs.getLiverId(this.context) ? true
				: false;
		// The font size is read only here, so a later change needs a new adapter to take effect.
		this.textSize = AppPrefs.getLiveRoomFontSize(this.context);
	}

	public final void setListener(ViewpointActionListener viewpointActionListener) {
		this.listener = viewpointActionListener;
	}

	public final int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	public final List<LiveViewpointItem> getItems() {
		if (this.items != null) {
			return this.items;
		}
		return null;
	}

	/**
	 * Expects 0 <= i < getCount(); an index outside the list throws as List.get does.
	 */
	private LiveViewpointItem getItemAt(int i) {
		if (this.items != null) {
			return this.items.get(i);
		}
		return null;
	}

	/**
	 * Scans the list in order by viewpoint id and returns the first match. It returns null when
	 * nothing matches or the list is null.
	 */
	public final LiveViewpointItem findItemById(int i) {
		if (this.items != null) {
			Iterator<LiveViewpointItem> it = this.items.iterator();
			while (it.hasNext()) {
				LiveViewpointItem liveViewpointItem = it.next();
				if (liveViewpointItem.getViewpointId() == i) {
					return liveViewpointItem;
				}
			}
		}
		return null;
	}

	public final Object getItem(int i) {
		return getItemAt(i);
	}

	public final long getItemId(int i) {
		// Positions double as ids, so ids shift when addItemToTop inserts at 0.
		return (long) i;
	}

	/**
	 * Clears and refills the list held since construction rather than replacing it, so anyone
	 * holding that list sees the change.
	 */
	public final void setItems(List<LiveViewpointItem> list) {
		this.items.clear();
		this.items.addAll(list);
		notifyDataSetChanged();
	}

	public final void addItems(List<LiveViewpointItem> list) {
		this.items.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Inserts at position 0 so the newest viewpoint shows first.
	 */
	public final void addItemToTop(LiveViewpointItem liveViewpointItem) {
		this.items.add(0, liveViewpointItem);
		notifyDataSetChanged();
	}

	/**
	 * Does not call notifyDataSetChanged, so the old rows stay until something else notifies.
	 */
	public final void clearItems() {
		if (this.items != null) {
			this.items.clear();
		}
	}

	public final View getView(int i, View view, ViewGroup viewGroup) {
		ViewpointViewHolder holder;
		// A new row caches all its child views in the tag; a recycled row takes the cached holder
		// back.
		if (view == null) {
			view = this.inflater.inflate(R.layout.live_window_item_from, null);
			holder = new ViewpointViewHolder();
			holder.headImage = (ImageView) view.findViewById(R.id.live_item_head);
			holder.timeView = (TextView) view.findViewById(R.id.live_item_time);
			holder.nicknameView = (TextView) view
					.findViewById(R.id.live_item_nickname);
			holder.contentView = (TextView) view
					.findViewById(R.id.live_item_content);
			holder.thumbnail = (ImageView) view
					.findViewById(R.id.live_item_thumbnail);
			holder.commonContent = (LinearLayout) view
					.findViewById(R.id.live_item_common_content_layout);
			holder.vipContent = (RelativeLayout) view
					.findViewById(R.id.live_item_vip_content_layout);
			holder.replyContent = (LinearLayout) view
					.findViewById(R.id.live_item_reply_content_layout);
			holder.vipNickname = (TextView) view
					.findViewById(R.id.live_item_vip_nickname);
			holder.vipQuestion = (TextView) view
					.findViewById(R.id.live_item_vip_question);
			holder.liverAnswer = (TextView) view
					.findViewById(R.id.live_item_liver_answer);
			view.setTag(holder);
		} else {
			holder = (ViewpointViewHolder) view.getTag();
		}
		if (this.items != null) {
			LiveViewpointItem liveViewpointItem = getItemAt(i);
			if (liveViewpointItem != null) {
				// Unit 2 is TypedValue.COMPLEX_UNIT_SP.
				holder.contentView.setTextSize(2, (float) this.textSize);
				// Both listeners are rebuilt on every bind, so a recycled row acts on the item it
				// now shows.
				holder.thumbnail.setOnClickListener(new ViewpointHeadClickListener(this,liveViewpointItem));
				holder.vipContent.setOnClickListener(new ViewpointItemClickListener(this,liveViewpointItem));
				NetworkUtils.loadUserHead(this.context,liveViewpointItem.getHead(), holder.headImage);
				holder.timeView.setText(liveViewpointItem.getTimeShow());
				holder.nicknameView.setText(liveViewpointItem.getNickname());
				// Viewpoints from a VIP show the common panel with red content, and their head is
				// not tappable. The head listener is cleared because the row may be recycled from
				// a tappable one.
				if (liveViewpointItem.getFromVip() > 0) {
					holder.headImage.setOnClickListener(null);
					// Visibility 0 is View.VISIBLE.
					holder.commonContent.setVisibility(0);
					holder.vipContent.setVisibility(View.GONE);
					holder.replyContent.setVisibility(View.GONE);
					// TextUtils.isEmpty treats null and "" alike, and either hides the content
					// text.
					if (TextUtils.isEmpty(liveViewpointItem.getContent())) {
						holder.contentView.setVisibility(View.GONE);
					} else {
						holder.contentView.setTextColor(this.context
								.getResources().getColor(
										R.color.text_red_color));
						holder.contentView.setText(liveViewpointItem
								.getContent());
						holder.contentView.setVisibility(0);
					}
					// The thumbnail is loaded only when a thumbnail address is present and is
					// hidden otherwise, so a recycled row never shows a stale image slot.
					if (TextUtils.isEmpty(liveViewpointItem.getThumbnail())) {
						holder.thumbnail.setVisibility(View.GONE);
					} else {
						NetworkUtils.loadMomentsImage(this.context,liveViewpointItem.getThumbnail(), holder.thumbnail);
						holder.thumbnail.setVisibility(0);
					}
				} else {
					// VIP-only content is shown in full when showAll is set or the item's readFlag
					// is positive. Otherwise only the VIP panel appears, and tapping it goes to
					// onItemSelected; for example, showAll false with readFlag 0 leaves just
					// vipContent visible.
					if (liveViewpointItem.getVipContent() > 0) {
						if (showAll) {
							bindVipContent(liveViewpointItem, holder);
						} else if (liveViewpointItem.getReadFlag() > 0) {
							bindVipContent(liveViewpointItem, holder);
						} else {
							holder.commonContent.setVisibility(View.GONE);
							holder.vipContent.setVisibility(0);
							holder.replyContent.setVisibility(View.GONE);
						}
					} else if (liveViewpointItem.getReplyInfo() != null) {
						holder.commonContent.setVisibility(View.GONE);
						holder.replyContent.setVisibility(0);
						holder.vipContent.setVisibility(View.GONE);
						holder.vipNickname.setTextColor(this.context.getResources()
								.getColor(R.color.text_blue_color));
						holder.vipNickname.setText(liveViewpointItem.getReplyInfo()
								.getNickname());
						holder.vipQuestion.setTextColor(this.context.getResources()
								.getColor(R.color.text_black_color));
						holder.vipQuestion.setText(this.context.getString(
								R.string.vip_question_prefix, new Object[] { liveViewpointItem
										.getReplyInfo().getQuestion() }));
						holder.liverAnswer.setTextColor(this.context.getResources()
								.getColor(R.color.text_black_color));
						holder.liverAnswer
								.setText(this.context
										.getString(
												R.string.liver_answer_prefix,
												new Object[] { liveViewpointItem
														.getReplyInfo()
														.getAnswer() }));
					} else {
						holder.commonContent.setVisibility(View.VISIBLE);
						holder.replyContent.setVisibility(View.GONE);
						holder.vipContent.setVisibility(View.GONE);
						if (TextUtils.isEmpty(liveViewpointItem.getContent())) {
							holder.contentView.setVisibility(View.GONE);
						} else {
							holder.contentView.setTextColor(this.context
									.getResources().getColor(
											R.color.text_black_color));
							holder.contentView.setText(liveViewpointItem.getContent());
							holder.contentView.setVisibility(0);
						}
						if (TextUtils.isEmpty(liveViewpointItem.getThumbnail())) {
							holder.thumbnail.setVisibility(View.GONE);
						} else {
							NetworkUtils.loadMomentsImage(this.context,liveViewpointItem.getThumbnail(), holder.thumbnail);
							holder.thumbnail.setVisibility(0);
						}
					}
					// Every item whose fromVip is not positive gets a head tap that reports its
					// liver id.
					holder.headImage.setOnClickListener(new ViewpointNameClickListener(this, liveViewpointItem));
				}
			}
		}
		return view;
	}

	/**
	 * Shows VIP content in the common panel in gold. Empty content shows a fixed prefix text
	 * alone, and otherwise the content is formatted into the have-read string; the thumbnail
	 * follows the same present-or-hidden rule as getView.
	 */
	private void bindVipContent(LiveViewpointItem liveViewpointItem, ViewpointViewHolder holder) {
		holder.commonContent.setVisibility(View.VISIBLE);
		holder.vipContent.setVisibility(View.GONE);
		holder.replyContent.setVisibility(View.GONE);
		if (TextUtils.isEmpty(liveViewpointItem.getContent())) {
			holder.contentView.setTextColor(this.context.getResources().getColor(
					R.color.text_gold_color));
			holder.contentView.setText(this.context
					.getString(R.string.vip_content_prefix_text));
			holder.contentView.setVisibility(0);
		} else {
			holder.contentView.setTextColor(this.context.getResources().getColor(
					R.color.text_gold_color));
			holder.contentView.setText(this.context.getString(R.string.vip_content_have_read_text, new Object[] { liveViewpointItem.getContent() }));
			holder.contentView.setVisibility(0);
		}
		if (TextUtils.isEmpty(liveViewpointItem.getThumbnail())) {
			holder.thumbnail.setVisibility(View.GONE);
		} else {
			NetworkUtils.loadMomentsImage(this.context, liveViewpointItem.getThumbnail(), holder.thumbnail);
			holder.thumbnail.setVisibility(0);
		}
	}
}
