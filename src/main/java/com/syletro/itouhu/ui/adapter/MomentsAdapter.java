/*
 * Binds a list of Moment posts to feed rows and turns taps on them into MomentsActionListener
 * calls. getView inflates a row once, keeps its views in a MomentsViewHolder tag, then fills
 * author, content, guessing panel, image grid, likes and replies for the moment at that position.
 * Each tappable part gets a small listener object that holds this adapter and reads its
 * package-private items and listener fields when tapped. The mutation methods change the items
 * list or a moment inside it, then call notifyDataSetChanged so the rows rebind.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.ui.item.AuthorProfile;
import com.syletro.itouhu.ui.item.LikeUser;
import com.syletro.itouhu.ui.item.Moment;
import com.syletro.itouhu.ui.item.ReplyItem;
import com.syletro.itouhu.widget.CircleImageView;
import com.syletro.itouhu.widget.CustomGridView;
import com.syletro.itouhu.widget.CustomTextView;
import com.syletro.itouhu.widget.sort.CountComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MomentsAdapter extends BaseAdapter implements
		MomentsGridListener {

	private static final String TAG = MomentsAdapter.class.getSimpleName();

	/**
	 * Package-private so the span and listener classes can reach the context and items; items is
	 * stored as given, so the caller's list and this adapter share changes.
	 */
	Context context;
	List<Moment> items = null;

	/**
	 * Null until setListener is called; the click classes check it before calling and drop the tap
	 * while it is null.
	 */
	MomentsActionListener listener = null;
	
	/** 字体大小 **/
	private int textSize = 14;

	public MomentsAdapter(Context context, List<Moment> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return null != items ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null == items ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable across inserts or removals.
		return null == items ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MomentsViewHolder holder = null;
		// Views are looked up only for a freshly inflated row; a recycled row brings its holder
		// back through the tag.
		if (convertView == null) {
			holder = new MomentsViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.moments_list_item, null);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.item_moments_head);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.moments_nickname);
			holder.time = (TextView) convertView
					.findViewById(R.id.moments_time);
			holder.content = (CustomTextView) convertView
					.findViewById(R.id.moments_content);
			holder.moreLayout = (LinearLayout) convertView
					.findViewById(R.id.moments_more_layout);
			holder.shareLayout = (LinearLayout) convertView
					.findViewById(R.id.moments_share_layout);
			holder.likeLayout = (LinearLayout) convertView
					.findViewById(R.id.moments_like_layout);
			holder.replyLayout = (LinearLayout) convertView
					.findViewById(R.id.moments_reply_layout);
			holder.moreIcon = (ImageView) convertView
					.findViewById(R.id.moments_more_icon);
			holder.replyContainer = (LinearLayout) convertView
					.findViewById(R.id.moments_reply_container);
			holder.imageGrid = (CustomGridView) convertView
					.findViewById(R.id.item_moment_image_grid_view);
			holder.guessLayout = (LinearLayout) convertView.findViewById(R.id.moments_guess_layout);
			holder.stockCode = (TextView) convertView.findViewById(R.id.moments_stock_code);
			holder.guessBtnLayout = (RelativeLayout) convertView.findViewById(R.id.moments_guess_btn_layout);
			holder.guessToGuessBtn = (Button) convertView.findViewById(R.id.moments_guess_to_guess);
			holder.guessPayBtn = (Button) convertView.findViewById(R.id.moments_guess_pay_watch);
			holder.careerTitle = (TextView) convertView.findViewById(R.id.moments_career_title);
			holder.deleteBtn = (TextView) convertView.findViewById(R.id.moments_delete);
			convertView.setTag(holder);
		} else {
			holder = (MomentsViewHolder) convertView.getTag();
		}

		// A null list or a null moment leaves the row as it was, including content left from a
		// recycled row.
		if (null != items) {
            final Moment item = items.get(position);
			if (null != item) {
				final int momentId = item.getId();

				final AuthorProfile author = item.getAuthor();
				// Only moments whose author id equals the stored user id show a delete button, and
				// its listener carries the moment id rather than the position.
				if (author.getId() == AppPrefs.getUserId(context)) {
					holder.deleteBtn.setVisibility(View.VISIBLE);
					holder.deleteBtn
							.setOnClickListener(new DeleteClickListener(this, momentId));
				} else {
					holder.deleteBtn.setVisibility(View.GONE);
				}

				// 作者头像
				NetworkUtils.loadUserHead(context, author.getAvatar(), holder.avatar);
				holder.avatar.setOnClickListener(new HeadClickListener(this, item));

				// 作者昵称
				holder.nickname.setText(author.getNickname());
				
				// 头衔
				if(!TextUtils.isEmpty(author.getCareerTitle())){
					holder.careerTitle.setText(author.getCareerTitle());
					holder.careerTitle.setVisibility(View.VISIBLE);
				}else{
					holder.careerTitle.setVisibility(View.GONE);
				}
				
				// 时间
				holder.time.setText(item.getTimeText());

				// 内容
				if(4 == item.getForm()){
					// Form 4 text is a bold prefix from a string resource followed, when app info
					// exists, by the stock name in blue, the stock code and the content. With a
					// 5-character prefix and stock name ABC, the space puts end at 6 and the blue
					// span covers 6 to 9. Without app info only the prefix is shown.
					String temp = context.getString(R.string.i_want_appreciate_stock);
					SpannableStringBuilder builder = new SpannableStringBuilder(temp);

					int len = temp.length();
					StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
					builder.setSpan(bss, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (null != item.getAppInfo()) {
						builder.append(" ");
						int end = builder.length();
						builder.append(item.getAppInfo().getStockName());
						int color = context.getResources().getColor(
								R.color.text_blue_color);
						builder.setSpan(new ForegroundColorSpan(color), end,
								end + item.getAppInfo().getStockName().length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.append(" " + item.getAppInfo().getStockCode() + "  " + item.getContent());
					}
					holder.content.setContentText(builder, TextView.BufferType.NORMAL);
				}else{
					holder.content.setContentText(item.getContent(), TextView.BufferType.NORMAL);
				}

				// Form 2 shows the formatted stock code. The guess and pay buttons appear only
				// when the public flag is 0, and the guess button is disabled once hasGuessed is
				// nonzero. Any other form hides both guessing layouts so a recycled row does not
				// keep them.
				if(2 == item.getForm()){
					String stockCode = context.getString(R.string.stock_code, item.getGuessingInfo().getStockCode());
					holder.stockCode.setText(stockCode);
					holder.guessLayout.setVisibility(View.VISIBLE);
					if(0 == item.getGuessingInfo().getPublicFlag()){
						holder.guessBtnLayout.setVisibility(View.VISIBLE);
						if(0 != item.getGuessingInfo().getHasGuessed()){
							holder.guessToGuessBtn.setEnabled(false);
						}else{
							holder.guessToGuessBtn
							.setOnClickListener(new GuessToGuessListener(this, momentId, item));
							holder.guessToGuessBtn.setEnabled(true);
						}
						holder.guessPayBtn.setOnClickListener(new GuessPayListener(this, momentId, item));
						holder.guessPayBtn.setEnabled(true);
					}else{
						holder.guessBtnLayout.setVisibility(View.GONE);
					}
				}else{
					holder.guessLayout.setVisibility(View.GONE);
					holder.guessBtnLayout.setVisibility(View.GONE);
				}

				// 缩略图
				if (null != item.getThumbnails()
						&& item.getThumbnails().size() > 0) {
					// A new MomentsGridAdapter is made on each bind with thumbnails and full-size
					// artworks; registering this adapter as its listener sends image taps through
					// onImagesClicked to the action listener.
					MomentsGridAdapter adapter = new MomentsGridAdapter(
							context, item.getThumbnails(), item.getArtworks());
					holder.imageGrid.setAdapter(adapter);
					adapter.setListener(this);
					holder.imageGrid.setVisibility(View.VISIBLE);
				} else {
					holder.imageGrid.setVisibility(View.GONE);
				}

				// The more-actions layout follows the selected flag that LikeToggleListener flips.
				if (this.items.get(position).isSelected()) {
					holder.moreLayout.setVisibility(View.VISIBLE);
				} else {
					holder.moreLayout.setVisibility(View.GONE);
				}

				/**
				 * 回复及赞
				 */
				if (holder.replyContainer.getChildCount() > 0) {
					// Likes and replies are added as new views on every bind, so a recycled row's
					// old ones must be removed first or they would pile up.
					holder.replyContainer.removeAllViews();
				}

				if (null != this.items.get(position).getLikeUsers()
						&& this.items.get(position).getLikeUsers().size() > 0) {

					// 赞用户列表
					StringBuilder likeUserText = new StringBuilder();
					// Names are joined with a comma after each and the last comma is cut, e.g. A
					// and B give "A,B," and then "A,B".
					for (LikeUser likeUser : this.items.get(position)
							.getLikeUsers()) {
						likeUserText.append(likeUser.getNickname() + ",");
					}
					String likeUserNames = likeUserText
							.substring(0, likeUserText.length() - 1);

					TextView likeUserView = new TextView(context);
					likeUserView.setPadding(16, 5, 16, 5);
					likeUserView.setTextColor(context.getResources().getColor(
							R.color.text_deep_blue_color));
					Drawable likeDrawable = context.getResources().getDrawable(
							R.drawable.ic_like_press);
					likeDrawable.setBounds(0, 0, 32, 32); // 第一0是距左边距离，第二0是距上边距离，32分别是长宽
					likeUserView.setCompoundDrawables(likeDrawable, null,
							null, null); // 只放左边
					likeUserView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
					likeUserView.setText(likeUserNames);
					likeUserView.setMovementMethod(LinkMovementMethod
							.getInstance());

					// Index 0 keeps the like line above the replies added after it.
					holder.replyContainer.addView(likeUserView, 0);
				}

				if (null != item.getReplies()
						&& item.getReplies().size() > 0) {
					List<ReplyItem> replies = item.getReplies();
					// Replies are sorted with CountComparator before display, so a reply that
					// addReply put at index 0 need not stay on top.
					Collections.sort(replies, new CountComparator());
					for (final ReplyItem reply : replies) {

						 AuthorProfile user = reply.getAuthor();
						 // Replies without an author are skipped.
						 if (null != user) {
							 String name = user.getNickname();
							 int replyColor = context.getResources().getColor(R.color.text_deep_blue_color);
							 SpannableStringBuilder builder = new SpannableStringBuilder(name);
							 int nameEnd = name.length();
							 builder.setSpan(new ForegroundColorSpan(replyColor), 0, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							 // The nickname gets a color span and a ClickableUserSpan over the
							 // same range.
							 builder.setSpan(new ClickableUserSpan(this, user.getId()), 0, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							 AuthorProfile repliedUser = reply.getReplyAuthor();
							 if (null != repliedUser) {
								 int replyTextColor = context.getResources().getColor(R.color.text_deep_blue_color);
                                 String replyText = context.getString(R.string.reply_text);
                                 builder.append(replyText);
								 String replyUserName = repliedUser.getNickname();
								 builder.append(replyUserName);
								 // Offsets count from the start of the builder: with name Ann and
								 // a 2-character reply text, the replied name starts at 5 and Bob
								 // ends at 8.
								 int replyTextEnd = name.length() + replyText.length();
								 int repliedUserEnd = replyTextEnd + replyUserName.length();
								 builder.setSpan(new ForegroundColorSpan(replyTextColor), replyTextEnd, repliedUserEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								 builder.setSpan(new ClickableUserSpan(this, repliedUser.getId()), replyTextEnd, repliedUserEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							 }
							 builder.append(": ");
							 builder.append(reply.getContent());
							 final TextView replyView = new TextView(context);
							 replyView.setPadding(16, 8, 16, 8);
							 replyView.setTextColor(context.getResources().getColor(R.color.text_gray_color));
							 replyView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mis_common_transparent_selector_background));
							 replyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
							 replyView.setText(builder);
							 // LinkMovementMethod lets the ClickableUserSpan ranges receive taps;
							 // the whole line also has its own click listener.
							 replyView.setMovementMethod(LinkMovementMethod.getInstance());
							 final int commentId = reply.getId();
							 final AuthorProfile commenter = reply.getAuthor();
							 // The listener gets the moment id and this reply's id, so tapping the
							 // line answers this reply.
							 replyView.setOnClickListener(new ReplyToCommentListener(this, item, momentId, commentId, commenter));
							 holder.replyContainer.addView(replyView);
						 }
					}
				}
				// The container is shown only when a like line or at least one reply was added.
				if (holder.replyContainer.getChildCount() > 0) {
					holder.replyContainer.setVisibility(View.VISIBLE);
				} else {
					holder.replyContainer.setVisibility(View.GONE);
				}

				/** 点击弹出评论和赞菜单 **/
				holder.moreIcon
						.setOnClickListener(new LikeToggleListener(this, position));

				/** 分享(评论) **/
				holder.shareLayout
						.setOnClickListener(new ShareClickListener(this, momentId, item));
				/**
				 * 点赞
				 */
				holder.likeLayout
						.setOnClickListener(new LikeClickListener(this, position, momentId));
				/**
				 * 评论
				 */
				holder.replyLayout.setOnClickListener(new CommentClickListener(this, item, momentId, author));
			}
		}

		return convertView;
	}

	/**
	 * Clears the held list in place and copies the new entries into it. This needs a non-null list
	 * from the constructor and a different list as argument, since passing the held list would
	 * empty it before the copy.
	 */
	public final void setItems(List<Moment> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public final void appendItems(List<Moment> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Does not notify the list view; the caller must call notifyDataSetChanged for the rows to
	 * update.
	 */
	public final void clear() {
		if (null != items) {
			items.clear();
		}
	}

	public final void setListener(MomentsActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 新增评论或回复(自己操作)
	 * @param momentId
	 * @param reply
	 */
	public final void addReply(final int momentId, final ReplyItem reply){
		// Only the first moment with a matching id is changed: its replies are copied into a new
		// list with the new reply at index 0. An unknown id changes nothing.
		for(Moment moment : items){
			if(moment.getId() == momentId){
				List<ReplyItem> replies = null;
				if(null != moment.getReplies()){
					replies = new ArrayList<ReplyItem>(moment.getReplies());
				}else{
					replies = new ArrayList<ReplyItem>();
				}
				replies.add(0, reply);
				moment.setReplies(replies);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * 新增赞(自己操作)
	 * @param momentId
	 */
	public final void addLike(final int momentId){
		// Sets rank 1, which LikeClickListener reads to send an unlike next, and appends the
		// current user from AppPrefs to a copy of the like list. It appends without looking for an
		// existing entry for that user.
		for(Moment moment : items){
			if(moment.getId() == momentId){
				moment.setRank(1);
				LikeUser like = new LikeUser();
				like.setId(AppPrefs.getUserId(context));
				like.setNickname(AppPrefs.getUserNickname(context));
				List<LikeUser> likeUsers;
				if(null != moment.getLikeUsers()){
					likeUsers = new ArrayList<LikeUser>(moment.getLikeUsers());
				}else{
					likeUsers = new ArrayList<LikeUser>();
				}
				likeUsers.add(like);
				moment.setLikeUsers(likeUsers);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * 取消赞
	 * @param momentId
	 */
	public final void removeLike(final int momentId){
		for(Moment moment : items){
			if(moment.getId() == momentId){
				moment.setRank(0);
				if(null != moment.getLikeUsers()){
					// Walking backwards keeps the indexes still to be checked valid after each
					// remove; every entry with the current user's id is removed from the list the
					// moment returns.
					for(int i = moment.getLikeUsers().size() - 1; i >= 0; i--){
						if(AppPrefs.getUserId(context) == moment.getLikeUsers().get(i).getId()){
							moment.getLikeUsers().remove(i);
						}
					}
				}
				// The list is redrawn even when the moment had no like list, since the rank
				// changed.
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Called by the MomentsGridAdapter instances built in getView.
	 */
	@Override
	public final void onImagesClicked(int imagePosition, ArrayList<String> artworks) {
		if(null != listener){
			listener.onImageClick(imagePosition, artworks);
		}
	}
	
	public final Moment getItemByMomentId(int momentId){
		// Negative ids, a null list or an empty one give null; otherwise the first moment with
		// that id is returned, or null if none matches.
		if(momentId < 0 || null == items || 0 == items.size()){
			return null;
		}
		for(Moment moment : items){
			if(momentId == moment.getId()){
				return moment;
			}
		}
		return null;
	}
	public final void removeItemByMomentId(int momentId){
		if(momentId < 0 || null == items || 0 == items.size()){
			return;
		}
		for(Moment moment : items){
			if(momentId == moment.getId()){
				// Leaving the loop right after the remove keeps the for-each iterator from
				// continuing over a modified list, which would throw
				// ConcurrentModificationException.
				items.remove(moment);
				notifyDataSetChanged();
				break;
			}
		}
	}
}
