/*
 * Represents one reply to a moment parsed from JSON: id, a timestamp with derived display text,
 * content, a target id and up to two author profiles, one for the writer and one for the user
 * replied to. Moment passes its reply_list object to parseList, which reads the reply array inside
 * it.
 */
package com.syletro.itouhu.ui.item;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import com.syletro.itouhu.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyItem {
  final private static String TAG = ReplyItem.class.getSimpleName();

  private volatile int id = -1;

  private volatile long time = 0;

  /**
   * Derived in the JSON constructor. setTime does not recompute it, so a caller changing time by
   * hand must also call setTimeText.
   */
  private volatile String timeText = "";

  // content
  private volatile String content = "";

  // target_id
  private volatile int targetId = -1;

  // author
  private volatile AuthorProfile author;

  // reply_author
  private volatile AuthorProfile replyAuthor = null;

  public final int getTargetId() {
    return targetId;
  }

  public final void setTargetId(int targetId) {
    this.targetId = targetId;
  }

  public final int getId() {
    return id;
  }

  public final void setId(int id) {
    this.id = id;
  }

  public final long getTime() {
    return time;
  }

  public final void setTime(long time) {
    this.time = time;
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

  public final AuthorProfile getAuthor() {
    return author;
  }

  public final void setAuthor(AuthorProfile author) {
    this.author = author;
  }

  public final AuthorProfile getReplyAuthor() {
    return replyAuthor;
  }

  public final void setReplyAuthor(AuthorProfile replyAuthor) {
    this.replyAuthor = replyAuthor;
  }

  public ReplyItem() {
  }

  /**
   * Keys are read in order. A JSONException on id, time, content or target_id leaves timeText
   * empty and both authors null.
   */
  private ReplyItem(JSONObject data, TimeZone timeZone) {
    try {
      id = data.isNull("id") ? -1 : data.getInt("id");

      time = data.isNull("time") ? 0 : data.getLong("time");

      content = data.isNull("content") ? "" : data.getString("content");

      targetId = data.isNull("target_id") ? -1 : data.getInt("target_id");

      // Same-day timestamps in timeZone get the prefix plus formatTime, others only formatDate,
      // matching Moment and GuessingItem.
      final boolean isSameDay = NetworkUtils.isSameDay(time, timeZone);
      if (isSameDay) {
        timeText = "今天 " + NetworkUtils.formatTime(time, timeZone);
      } else {
        timeText = NetworkUtils.formatDate(time, timeZone);
      }

      // author
      if (!data.isNull("author")) {
        final JSONObject authorJsonObject = data.getJSONObject("author");
        author = new AuthorProfile(authorJsonObject);
      }

      // reply_author
      if (!data.isNull("reply_author")) {
        // replyAuthor stays null when reply_author is absent or JSON null, so null means no second
        // profile was sent.
        final JSONObject replyAuthorJsonObject = data.getJSONObject("reply_author");
        replyAuthor = new AuthorProfile(replyAuthorJsonObject);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null when reply is absent, null or empty. A non-object element returns the replies
   * parsed before it.
   */
  public static List<ReplyItem> parseList(JSONObject data, TimeZone timeZone) {

    List<ReplyItem> list = null;
    try {
      JSONArray array = data.isNull("reply") ? null : data.getJSONArray("reply");
      int length;
      if (array != null && (length = array.length()) != 0) {
        list = new ArrayList<>(length);
        for (int index = 0; index < length; index++) {
          list.add(new ReplyItem(array.getJSONObject(index), timeZone));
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
