/*
 * Models one comment of a text live stream, optionally with a page of replies. It is built either
 * from a server comments array or empty through the public constructor and setters. parseList
 * creates one item per array element with the given time zone, which the private constructor uses
 * to precompute timeText. Scalar fields, including timeText and the reply paging data, cross a
 * Parcel in a fixed order, while author and replyList do not. All fields are volatile, so a write
 * from one thread is visible to reads from another.
 */
package com.syletro.itouhu.ui.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import com.syletro.itouhu.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播的文字直播封装数据（可能有回复）
 */
public class LiveInteractionItem implements Parcelable {

	private static final String TAG = LiveInteractionItem.class.getSimpleName();

	/**
	 * 评论ID
	 */
	private volatile int commentId = -1;
	/**
	 * 互动类型
	 */
	private volatile int commentType = -1;
	/**
	 * Comment time as sent by the server; it stays 0 when comment_time is null and is still
	 * formatted into timeText.
	 */
	private volatile long commentTime = 0;
	/**
	 * Display text derived from commentTime and the zone at parse time; the setters do not
	 * recompute it.
	 */
	private volatile String timeText = "";
	/**
	 * 文本内容
	 */
	private volatile String content = "";

	/**
	 * 回复Id
	 */
	private volatile int parentCommentId = -1;
	/**
	 * 回复的评论Id
	 */
	private volatile int targetCommentId = -1;

	/**
	 * 回复数
	 */
	private volatile int replyCount = 0;
	/**
	 * 点赞数
	 */
	private volatile int likeCount = 0;
	/**
	 * 点烂（踩）数
	 */
	private volatile int unlikeCount = 0;

	/**
	 * 回复总数
	 */
	private volatile int replyTotal = 0;
	/**
	 * 下一次请求回复列表的时间
	 */
	private volatile long nextReplyTime = 0;

	/**
	 * 是否来自VIP用户
	 */
	private volatile int fromVip = 0;
	/**
	 * 作者信息
	 */
	private volatile UserItem author = null;

	/**
	 * 文本回复内容
	 */
	private volatile List<CommentItem> replyList;

	/**
	 * 解析文字直播,解析到ListView中
	 *
	 * @param serverResponse 服务器返回信息{@code comments}项
	 */
	private LiveInteractionItem(JSONObject serverResponse, TimeZone zone) {
		// Parsed defaults differ from the field initializers: a null count key gives -1 here,
		// while an item made with the no-arg constructor keeps 0.
		try {
			commentId = serverResponse.isNull("comment_id") ? -1 :
				serverResponse
					.getInt("comment_id");
			commentType = serverResponse.isNull("comment_type") ? -1
				: serverResponse
				.getInt("comment_type");

			commentTime = serverResponse.isNull("comment_time") ? 0L
				: serverResponse
					.getLong("comment_time");
			// If NetworkUtils.isSameDay accepts the time, the label is 今天 followed by formatTime;
			// otherwise formatDateTime supplies the whole label.
			if (NetworkUtils.isSameDay(commentTime, zone)) {
				timeText = "今天 " + NetworkUtils.formatTime(commentTime, zone);
			} else {
				timeText = NetworkUtils.formatDateTime(commentTime, zone);
			}
			content = serverResponse.isNull("content") ? "" :
				serverResponse
					.getString("content");

			parentCommentId = serverResponse.isNull("parent_comment_id") ? -1 : serverResponse
				.getInt("parent_comment_id");
			targetCommentId = serverResponse.isNull("target_comment_id") ? -1 : serverResponse
				.getInt("target_comment_id");

			replyCount = serverResponse.isNull("reply_cnt") ? -1 : serverResponse
				.getInt("reply_cnt");
			likeCount = serverResponse.isNull("like_cnt") ? -1 : serverResponse
				.getInt("like_cnt");
			unlikeCount = serverResponse.isNull("unlike_cnt") ? -1 : serverResponse
				.getInt("unlike_cnt");

			fromVip = serverResponse.isNull("from_vip") ? 0 :
				serverResponse.getInt("from_vip");

			// Author
			if (!serverResponse.isNull("author")) {
				JSONObject author = serverResponse.getJSONObject("author");
				this.author = new UserItem(author);
			}

			// 回复(reply_list):
			if (!serverResponse.isNull("reply_list")) {
				// replyTotal and nextReplyTime change only when reply_list is present, and a null
				// total then becomes -1; an absent reply_list leaves replyTotal at 0 and replyList
				// null.
				JSONObject replyInfo = serverResponse.getJSONObject("reply_list");

				replyTotal = replyInfo.isNull("total") ? -1 :
					replyInfo
						.getInt("total");

				nextReplyTime = replyInfo.isNull("next_reply_time") ? 0L
					: replyInfo
					.getLong("next_reply_time");

				replyList = CommentItem.parseList(replyInfo, zone);
			}
		} catch (JSONException e) {
			// Any JSONException, for example a non-object author, ends parsing at that point, so
			// later fields such as replyTotal and replyList keep their initial values.
			e.printStackTrace();
		}
	}

	/**
	 * Restores the thirteen scalars in the same order writeToParcel writes them; author and
	 * replyList come back null.
	 */
	protected LiveInteractionItem(Parcel in) {
		commentId = in.readInt();
		commentType = in.readInt();
		commentTime = in.readLong();
		timeText = in.readString();
		content = in.readString();
		parentCommentId = in.readInt();
		targetCommentId = in.readInt();

		replyCount = in.readInt();
		likeCount = in.readInt();
		unlikeCount = in.readInt();

		replyTotal = in.readInt();
		nextReplyTime = in.readLong();

		fromVip = in.readInt();
	}

	/**
	 * 从ServerResponse解析文字直播列表
	 *
	 * @param serverResponse 服务器响应
	 * @return 有内容则返回，解析中途出错时返回已解析的部分
	 */
	public static List<LiveInteractionItem> parseList(JSONObject serverResponse, TimeZone zone) {
		List<LiveInteractionItem> historyList = null;
		try {
			JSONArray moments = serverResponse.isNull("comments") ? null : serverResponse
				.getJSONArray("comments");
			// Null for a missing comments key or an empty array; if element i is not a JSON
			// object, the items before it are returned.
			if (moments == null) {
				return null;
			}
			final int length = moments.length();
			if (length == 0) {
				return null;
			}
			historyList = new ArrayList<>(length);
			for (int i = 0; i < length; i++) {
				LiveInteractionItem moment = new LiveInteractionItem(moments.getJSONObject(i),
					zone);
				historyList.add(moment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return historyList;
	}

	/**
	 * Creates an item with the field defaults: -1 ids and type, zero counts and times, empty
	 * strings, and a null author and reply list.
	 */
	public LiveInteractionItem() {
	}

	public final int getCommentId() {
		return commentId;
	}

	public final void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	/**
	 * Sets the type to 0, which differs from the -1 used when comment_type is missing.
	 */
	public final void resetCommentType() {
		commentType = 0;
	}

	public final long getCommentTime() {
		return commentTime;
	}

	public final void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}

	public final String getTimeText() {
		return timeText;
	}

	public final void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final int getFromVip() {
		return fromVip;
	}

	public final UserItem getAuthor() {
		return author;
	}

	public final void setAuthor(UserItem author) {
		this.author = author;
	}

	public final List<CommentItem> getReplyList() {
		return replyList;
	}

	public final void setReplyList(List<CommentItem> replyList) {
		this.replyList = replyList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(commentId);
		out.writeInt(commentType);
		out.writeLong(commentTime);
		out.writeString(timeText);
		out.writeString(content);

		out.writeInt(parentCommentId);
		out.writeInt(targetCommentId);

		out.writeInt(replyCount);
		out.writeInt(likeCount);
		out.writeInt(unlikeCount);

		out.writeInt(replyTotal);
		out.writeLong(nextReplyTime);

		out.writeInt(fromVip);
	}

	public static final Parcelable.Creator<LiveInteractionItem> CREATOR = new
		LiveInteractionItemCreator();

}
