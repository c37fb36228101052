/*
 * Holds one live-content record parsed from a JSON object: liver id, target comment id, text,
 * error code, content id and time, of which only the text is exposed.
 */
package com.syletro.itouhu.ui.item;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveContentItem {

    private static final String TAG = LiveContentItem.class.getSimpleName();

    private volatile int liverId;          // 发布者ID

    private volatile String content;          // 图文直播

    private volatile int targetCommentId;      // 被回复评论id
    private volatile int liveContentId; //内容id
    private volatile int errorCode;     //errno
    private volatile long time; //发布时间

    /**
     * Leaves every field at the Java default, 0 or null, unlike the JSON constructor, which uses
     * -1 and "" for missing keys.
     */
    public LiveContentItem() {

    }

    /**
     * No defaults are set before the try block. If a JSONException interrupts parsing, the
     * remaining fields keep Java defaults (0 or null) instead of -1 or "".
     */
    public LiveContentItem(final JSONObject jsonObject) {
        try {
            liverId = jsonObject.isNull("liver_id") ?
                    -1 :
                    jsonObject.getInt("liver_id");
            targetCommentId = jsonObject.isNull("target_comment_id") ?
                    -1 :
                    jsonObject.getInt("target_comment_id");
            content = jsonObject.isNull("content") ?
                    "" :
                    jsonObject.getString("content");
            errorCode = jsonObject.isNull("errno") ?
                    -1 :
                    jsonObject.getInt("errno");
            liveContentId = jsonObject.isNull("live_content_id") ?
                    -1 :
                    jsonObject.getInt("live_content_id");
            time = jsonObject.isNull("time") ?
                    -1 :
                    jsonObject.getLong("time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final String getContent() {
        return content;
    }
}
