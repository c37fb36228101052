/*
 * Parses topic entries from an "items" JSON array into TopicItem objects holding a topic id, time,
 * content and topic text. Callers can read the id, time and topic, and setTopic replaces the topic
 * text. Unlike the other item classes, its fields are not volatile.
 */
package com.syletro.itouhu.ui.item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopicItem {

    private static final String TAG = LiverItem.class.getSimpleName();

    private int mTopicId;

    private long mTime;

    private String mContent;

    private String mTopic;

    public TopicItem() {
        mTopicId = -1;
        mTime = 0;
        mContent = "";
        mTopic = "";
    }

    /**
     * A missing or null "topic_id" gives 0, while the defaults set here and in the no-arg
     * constructor use -1. So -1 remains only if parsing fails before that key.
     */
    private TopicItem(JSONObject jsonObject) {
        mTopicId = -1;
        mTime = 0;
        mContent = "";
        mTopic = "";
        try {
            mTopic = jsonObject.isNull("topic") ?
                    "" :
                    jsonObject.getString("topic");
            mTopicId = jsonObject.isNull("topic_id") ?
                    0 :
                    jsonObject.getInt("topic_id");
            mTime = jsonObject.isNull("time") ?
                    0 :
                    jsonObject.getLong("time");
            mContent = jsonObject.isNull("content") ?
                    "" :
                    jsonObject.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when "items" is missing, null or empty. A non-object element stops the loop,
     * and the items parsed so far are returned unsorted.
     */
    public static List<TopicItem> parseList(JSONObject jsonObject) {
        JSONArray jsonArray;
        try {
            jsonArray = jsonObject.isNull("items") ?
                    null : jsonObject.getJSONArray("items");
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
        List<TopicItem> items = new ArrayList<TopicItem>(length);
        try {
            for (int index = 0; index < length; index++) {
                items.add(new TopicItem(jsonArray.getJSONObject(index)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public final int getTopicId() {
        return mTopicId;
    }

    /**
     * Returns the primitive time autoboxed to Long, so the result is never null.
     */
    public final Long getTime() {
        return mTime;
    }

    public final String getTopic() {
        return mTopic;
    }

    public final void setTopic(String topic) {
        mTopic = topic;
    }
}
