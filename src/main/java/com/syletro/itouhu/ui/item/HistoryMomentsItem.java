/*
 * Turns each entry of a server moments array into a record of one past moment and carries its
 * scalar fields across a Parcel. parseList walks the array and builds one item per JSON object
 * through the private constructor, which reads each key with a fallback for null or missing
 * values. Only id, time, content, form and the two counts travel through a Parcel; author,
 * guessing info, thumbnails and artworks come only from JSON.
 */
package com.syletro.itouhu.ui.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户以往的动态封装数据
 */
public class HistoryMomentsItem implements Parcelable {

	private static final String TAG = HistoryMomentsItem.class.getSimpleName();

	/**
	 * Moment时间
	 */
	private long time;
	/**
	 * 文本内容
	 */
	private String content;
	/**
	 * Raw form value from the server, 0 when absent; it is parceled but not exposed by a getter.
	 */
	private int form;
	/**
	 * 点赞数
	 */
	private int likeCount;
	/**
	 * 回复数
	 */
	private int replyCount;
	/**
	 * 相册图片信息
	 */
	private volatile List<ThumbnailItem> thumbnails;
	/**
	 * 作品信息
	 */
	private volatile List<ArtworkItem> artworks;
	/**
	 * Moment ID
	 */
	private int id;
	/**
	 * Moment作者信息
	 */
	private volatile UserItem author = null;
	/**
	 * 竞猜信息(没有则为空)
	 */
	private volatile GuessingInfo guessingInfo = null;

	/**
	 * 解析用户的以往动态
	 *
	 * @param serverResponse 服务器返回信息{@code moments}项
	 */
	private HistoryMomentsItem(JSONObject serverResponse) {
		// A JSONException stops parsing at the failing key, for example a non-object author, and
		// leaves the later fields at their Java defaults (null lists) instead of failing the item.
		try {
			id = serverResponse.isNull("id") ? 0 : serverResponse
				.getInt("id");
			time = serverResponse.isNull("time") ? 0L : serverResponse
				.getLong("time");
			content = serverResponse.isNull("content") ? "" :
				serverResponse
					.getString("content");

			form = serverResponse.isNull("form") ? 0 : serverResponse
				.getInt("form");

			likeCount = serverResponse.isNull("like_count") ? 0
				: serverResponse
				.getInt("like_count");
			replyCount = serverResponse.isNull("replay_count") ? 0
				: serverResponse
				.getInt("replay_count");

			// Author
			if (!serverResponse.isNull("author")) {
				JSONObject author = serverResponse.getJSONObject("author");
				this.author = new UserItem(author);
			}

			// 竞猜信息
			if (!serverResponse.isNull("guessing_info")) {
				JSONObject guessingInfo = serverResponse.getJSONObject("guessing_info");
				this.guessingInfo = new GuessingInfo(guessingInfo);
			}

			// 相册图片信息
			if (!serverResponse.isNull("thumbnail_array")) {
				// Thumbnails and artworks are null, not empty, when their arrays are null or
				// missing; parsing of each list is left to ThumbnailItem and ArtworkItem.
				thumbnails = ThumbnailItem.parseList(serverResponse.getJSONArray("thumbnail_array"));
			} else {
				thumbnails = null;
			}

			// 作品信息
			if (!serverResponse.isNull("artwork_array")) {
				artworks = ArtworkItem.parseList(serverResponse.getJSONArray("artwork_array"));
			} else {
				artworks = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从ServerResponse解析用户的以往动态列表
	 *
	 * @param serverResponse 服务器响应
	 * @return 以往有动态则返回，解析中途出错时返回已解析的部分
	 */
	public static List<HistoryMomentsItem> parseList(JSONObject serverResponse) {
		List<HistoryMomentsItem> historyList = null;
		try {
			JSONArray moments = serverResponse.isNull("moments") ? null : serverResponse
				.getJSONArray("moments");
			// Returns null, not an empty list, for a missing moments key or an empty array; a
			// non-array value throws and also yields null.
			if (moments == null) {
				return null;
			}
			final int length = moments.length();
			if (length == 0) {
				return null;
			}
			historyList = new ArrayList<>(length);
			for (int i = 0; i < length; i++) {
				// If element i is not an object, the loop ends and items 0 to i-1, already added,
				// are returned.
				HistoryMomentsItem moment = new HistoryMomentsItem(moments.getJSONObject(i));
				historyList.add(moment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return historyList;
	}

	/**
	 * Reads the six scalars in exactly the order writeToParcel writes them, because reordering
	 * either side corrupts every later field; the object fields stay null.
	 */
	protected HistoryMomentsItem(Parcel in) {
		id = in.readInt();
		time = in.readLong();
		content = in.readString();
		form = in.readInt();
		likeCount = in.readInt();
		replyCount = in.readInt();
	}

	public final UserItem getAuthor() {
		return author;
	}

	public final int getId() {
		return id;
	}

	public final long getTime() {
		return time;
	}

	public final String getContent() {
		return content;
	}

	public final List<ThumbnailItem> getThumbnails() {
		return thumbnails;
	}

	public final List<ArtworkItem> getArtworks() {
		return artworks;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeLong(time);
		out.writeString(content);
		out.writeInt(form);
		out.writeInt(likeCount);
		out.writeInt(replyCount);
	}

	public static final Parcelable.Creator<HistoryMomentsItem> CREATOR = new
		HistoryMomentsItemCreator();

}
