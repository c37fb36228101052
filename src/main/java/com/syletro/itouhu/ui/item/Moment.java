/*
 * Represents one feed moment built from JSON: scalar fields, a timestamp with derived display
 * text, and optional nested parts whose parsing is handed to the other item classes. parseList
 * reads the moments array and builds each moment with the given time zone, which is also passed on
 * to the replies. Nested constructors catch their own errors, but a nested value of the wrong JSON
 * type throws here and stops all later steps. rank and selected are not read from JSON.
 */
package com.syletro.itouhu.ui.item;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import com.syletro.itouhu.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Moment {

  final private static String TAG = Moment.class.getSimpleName();

  private volatile int id = -1;

  private volatile long time = 0;

  private volatile String timeText = "";

  // content: moment text
  private volatile String content = "";

  // form
  private volatile int form = -1;

  // thumbnail_array
  private volatile List<ThumbnailItem> thumbnails;

  // artwork_array
  private volatile List<ArtworkItem> artworks;

  // guessing_info
  private volatile GuessingInfo guessingInfo;

  // author
  private volatile AuthorProfile author;

  // like_cnt
  private volatile int likeCount = 0;

  // like_users
  private volatile List<LikeUser> likeUsers;

  // total
  private volatile int replyTotal = 0;

  // next_reply_time
  private volatile long nextReplyTime = 0;

  // reply
  private volatile List<ReplyItem> replies;

  // app_info
  private volatile StockInfo appInfo;

  /**
   * Not parsed from JSON; it stays 0 until setRank is called.
   */
  private volatile int rank = 0;

  /**
   * Local selection state, false until setSelected is called; the JSON constructor leaves it
   * untouched.
   */
  private volatile boolean selected = false;

  public final boolean isSelected() {
    return selected;
  }

  public final void setSelected(boolean selected) {
    this.selected = selected;
  }

  public final int getRank() {
    return rank;
  }

  public final void setRank(int rank) {
    this.rank = rank;
  }

  public final int getId() {
    return id;
  }

  public final String getTimeText() {
    return timeText;
  }

  public final String getContent() {
    return content;
  }

  public final int getForm() {
    return form;
  }

  public final List<ThumbnailItem> getThumbnails() {
    return thumbnails;
  }

  public final List<ArtworkItem> getArtworks() {
    return artworks;
  }

  public final GuessingInfo getGuessingInfo() {
    return guessingInfo;
  }

  public final AuthorProfile getAuthor() {
    return author;
  }

  public final List<LikeUser> getLikeUsers() {
    return likeUsers;
  }

  public final void setLikeUsers(List<LikeUser> likeUsers) {
    this.likeUsers = likeUsers;
  }

  public final List<ReplyItem> getReplies() {
    return replies;
  }

  public final void setReplies(List<ReplyItem> replies) {
    this.replies = replies;
  }

  public final StockInfo getAppInfo() {
    return appInfo;
  }

  private Moment(JSONObject data, TimeZone timeZone) {

    try {

      // id
      id = data.isNull("id") ? -1 : data.getInt("id");
      time = data.isNull("time") ? 0 : data.getLong("time");
      content = data.isNull("content") ? "" : data.getString("content");
      form = data.isNull("form") ? -1 : data.getInt("form");

      // timeText is derived only after time has been read. A JSONException on id, time, content or
      // form leaves it empty.
      final boolean isSameDay = NetworkUtils.isSameDay(time, timeZone);

      if (isSameDay) {
        timeText = "今天 " + NetworkUtils.formatTime(time, timeZone);
      } else {
        timeText = NetworkUtils.formatDate(time, timeZone);
      }

      // guessing_info
      if (!data.isNull("guessing_info")) {
        final JSONObject guessingInfoJsonObj = data.getJSONObject("guessing_info");
        guessingInfo = new GuessingInfo(guessingInfoJsonObj);
      }

      // author
      if (!data.isNull("author")) {
        final JSONObject authorJsonObject = data.getJSONObject("author");
        author = new AuthorProfile(authorJsonObject);
      }

      // thumbnail_array
      if (!data.isNull("thumbnail_array")) {
        // thumbnails is null both when the key is missing and, through ThumbnailItem.parseList,
        // when the array is empty. Callers must check for null rather than for an empty list.
        final JSONArray thumbnailArray = data.getJSONArray("thumbnail_array");
        thumbnails = ThumbnailItem.parseList(thumbnailArray);

      } else {
        thumbnails = null;
      }

      // artwork_array
      if (!data.isNull("artwork_array")) {
        // artworks follows the same null-for-missing-or-empty rule as thumbnails.
        final JSONArray artworkArray = data.getJSONArray("artwork_array");
        artworks = ArtworkItem.parseList(artworkArray);

      } else {
        artworks = null;
      }

      // like_list
      if (!data.isNull("like_list")) {
        // likeCount stays 0 when like_list is absent but becomes -1 when like_list exists without
        // like_cnt, so the two cases can be told apart.
        final JSONObject likeJsonObject = data.getJSONObject("like_list");
        // like_cnt ...
        likeCount = likeJsonObject.isNull("like_cnt") ? -1 : likeJsonObject.getInt("like_cnt");
        // like_users ...
        likeUsers = LikeUser.parseList(likeJsonObject);
      }

      // reply_list
      if (!data.isNull("reply_list")) {
        // replyTotal follows the same 0 versus -1 rule as likeCount. The reply array and
        // next_reply_time are both read from inside this reply_list object.
        final JSONObject replyListJsonObject = data.getJSONObject("reply_list");
        // total ...
        replyTotal = replyListJsonObject.isNull("total") ? -1 : replyListJsonObject.getInt("total");
        nextReplyTime = replyListJsonObject.isNull("next_reply_time") ? 0 : replyListJsonObject.getLong("next_reply_time");
        // reply ...
        replies = ReplyItem.parseList(replyListJsonObject, timeZone);

      }

      // app_info
      if (!data.isNull("app_info")) {
        final JSONObject appInfoJsonObject = data.getJSONObject("app_info");
        appInfo = new StockInfo(appInfoJsonObject);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the moments array and returns null when it is absent, null or empty. If an element is
   * not an object, the moments before it are returned.
   */
  public static List<Moment> parseList(JSONObject data, TimeZone timeZone) {

    List<Moment> list = null;
    try {
      JSONArray momentsArray = data.isNull("moments") ? null : data.getJSONArray("moments");
      final int length;
      if (momentsArray != null && (length = momentsArray.length()) != 0) {
        list = new ArrayList<>(length);
        for (int index = 0; index < length; index++) {
          list.add(new Moment(momentsArray.getJSONObject(index), timeZone));
        }

      } else {
        return null;
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }
}
