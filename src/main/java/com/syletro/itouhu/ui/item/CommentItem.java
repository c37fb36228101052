/*
 * Parses comment records from a JSON reply into CommentItem objects, each holding ids, a timestamp
 * with a preformatted display string, content, a VIP value and up to two UserItem authors.
 * parseList walks the "reply" array and builds one item per element through the private JSON
 * constructor, passing every item the same time zone. It then sorts the list with ValueComparator.
 * The public no-arg constructor and the setters let callers build or adjust an item by hand,
 * starting from the same defaults.
 */
package com.syletro.itouhu.ui.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.widget.sort.ValueComparator;

public class CommentItem {

    private static final String TAG = CommentItem.class.getSimpleName();

    /**
     * Each field is volatile, so a single read or write is seen across threads, but a group of
     * fields is never updated together atomically.
     */
    private volatile int mCommentId;    // 评论ID
    private volatile int mType;
    private volatile long mTime;        // 评论时间
    private volatile String mTimeS;

    private volatile String mContent;   // 评论内容

    private volatile int mParentId;     // 评论的所属评论
    private volatile int mTargetId;
    private volatile UserItem mAuthor;

    private volatile UserItem mReplyAuthor;

    private volatile int mVip;

    private volatile boolean mEnabled;  // 是否可用

    /**
     * Defaults are -1 for the ids, type and VIP value, 0 for the time, empty strings for text, no
     * authors, and enabled.
     */
    public CommentItem() {
        mCommentId = -1;
        mTime = 0;
        mTimeS = "";
        mType = -1;
        mContent = "";
        mParentId = -1;
        mTargetId = -1;
        mVip = -1;
        mAuthor = null;
        mReplyAuthor = null;
        mEnabled = true;
    }

    /**
     * Every field is reset before the try block. If a JSONException stops parsing partway, fields
     * read before the failure keep their values and the rest stay at these defaults. A missing or
     * JSON-null key also yields the default, except from_vip, which falls back to 0 rather than
     * the -1 set here.
     */
    private CommentItem(JSONObject jsonObject, final TimeZone tz) {
        mCommentId = -1;
        mTime = 0;
        mTimeS = "";
        mType = -1;
        mContent = "";
        mParentId = -1;
        mTargetId = -1;
        mVip = -1;
        mAuthor = null;
        mReplyAuthor = null;
        mEnabled = true;
        try {
            mCommentId = jsonObject.isNull("comment_id") ? -1 : jsonObject.getInt("comment_id");
            mType = jsonObject.isNull("comment_type") ? -1 : jsonObject.getInt("comment_type");
            mTime = jsonObject.isNull("comment_time") ? 0 : jsonObject.getLong("comment_time");
            mContent = jsonObject.isNull("content") ? "" : jsonObject.getString("content");
            mParentId = jsonObject.isNull("parent_comment_id") ? -1 : jsonObject.getInt("parent_comment_id");
            mTargetId = jsonObject.isNull("target_comment_id") ? -1 : jsonObject.getInt("target_comment_id");
            mVip = jsonObject.isNull("from_vip") ? 0 : jsonObject.getInt("from_vip");

            // The display text depends on mTime, so it is built only after comment_time is read. A
            // time on the current day in tz gets the 今天 label plus formatTime, and any other day
            // gets formatDateTime.
            if (NetworkUtils.isSameDay(mTime, tz)) {
                mTimeS = "今天" + " " + NetworkUtils.formatTime(mTime, tz);
            } else {
                mTimeS = NetworkUtils.formatDateTime(mTime, tz);
            }
            // Both author objects are optional. When a key is missing or null, that field stays
            // null, so callers of getAuthor and getReplyAuthor must handle null.
            if (!jsonObject.isNull("author")) {
                final JSONObject object = jsonObject.getJSONObject("author");

                mAuthor = new UserItem(object);
            }
            if (!jsonObject.isNull("reply_author")) {
                final JSONObject object = jsonObject.getJSONObject("reply_author");

                mReplyAuthor = new UserItem(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when "reply" is missing, null or empty. If one element is
     * not an object, the loop stops and the sort after it is skipped. The caller then gets the
     * items parsed so far, in array order and unsorted.
     */
    public static List<CommentItem> parseList(JSONObject jsonObject, final TimeZone tz) {
        JSONArray jsonArray;
        try {
            jsonArray = jsonObject.isNull("reply") ?
                    null : jsonObject.getJSONArray("reply");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        if (jsonArray == null) {
            return null;
        }

        final int length = jsonArray.length();
        if (length == 0) {
            return null;
        }
        List<CommentItem> items = new ArrayList<CommentItem>(length);
        try {
            for (int index = 0; index < length; index++) {
                items.add(new CommentItem(jsonArray.getJSONObject(index), tz));
            }
            Collections.sort(items, new ValueComparator());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public final int getCommentId() {
        return mCommentId;
    }

    public final void setCommentId(final int commentId) {
        mCommentId = commentId;
    }

    public final int getType() {
        return mType;
    }

    /**
     * Sets the type to 1 in place. No general type setter exists, so this is the only way to
     * change mType after construction.
     */
    public final void markAsReply() {
        mType = 1;
    }

    public final int getParentId() {
        return mParentId;
    }

    public final void setParentId(final int parentId) {
        mParentId = parentId;
    }

    public final int getTargetId() {
        return mTargetId;
    }

    public final void setTargetId(final int targetId) {
        mTargetId = targetId;
    }

    public final long getTime() {
        return mTime;
    }

    public final void setTime(final long time) {
        mTime = time;
    }

    /**
     * Replaces the display string built from mTime. setTime does not rebuild it, so set both when
     * the time changes.
     */
    public final void setTimeText(final String timeText) {
        mTimeS = timeText;
    }

    public final String getContent() {
        return mContent;
    }

    public final void setContent(final String content) {
        mContent = content;
    }

    public final int getVip() {
        return mVip;
    }

    public final UserItem getAuthor() {
        return mAuthor;
    }

    public final void setAuthor(final UserItem author) {
        mAuthor = author;
    }

    public final UserItem getReplyAuthor() {
        return mReplyAuthor;
    }

    public final void setReplyAuthor(final UserItem replyAuthor) {
        mReplyAuthor = replyAuthor;
    }
}
