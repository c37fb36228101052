/*
 * Models a liver profile parsed from JSON: id, nickname, avatar, specialty, career title, status,
 * follow state and count, role, brief and subscribe count. Two static parsers build lists from
 * either an "items" or a "liver_items" array, sending each element through the JSON constructor.
 * toBundle flattens an item into an Android Bundle using the same key names the constructor reads.
 * After parsing, only the follow status and follow count can change.
 */
package com.syletro.itouhu.ui.item;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiverItem {

    private static final String TAG = LiverItem.class.getSimpleName();

    /**
     * Each field is volatile, so a single read or write is visible across threads, but updates to
     * several fields are not atomic together.
     */
    private volatile int liverId;           // 发布者ID
    private volatile String nickname;      // 昵称
    private volatile String avatar;        // 头像

    private volatile String goodAt;          // 擅长
    private volatile String careerTitle;    // 职称

    private volatile int status;           // 状态
    private volatile int followStatus;     // 关注状态
    private volatile int followCount;      // 关注数量
    private volatile int role; // 角色

    private volatile String brief; //个人简述
    private volatile int subscribeCount; //预约量

    /**
     * Fields get defaults before parsing, so a JSONException partway leaves every later field at
     * its default. Role starts at 1 here but becomes 0 when "liver_role" is missing or null, so 1
     * survives only if parsing fails before that key.
     */
    public LiverItem(JSONObject jsonObject) {
        liverId = -1;
        nickname = "";
        avatar = "";
        goodAt = "";
        careerTitle = "";
        status = 0;
        followStatus = 0;
        followCount = 0;
        role = 1;
        brief = "";
        subscribeCount=0;
        try {
            liverId = jsonObject.isNull("liver_id") ?
                    -1 :
                    jsonObject.getInt("liver_id");
            nickname = jsonObject.isNull("liver_nickname") ?
                    "" :
                    jsonObject.getString("liver_nickname");
            avatar = jsonObject.isNull("liver_head") ?
                    "" :
                    jsonObject.getString("liver_head");
            goodAt = jsonObject.isNull("liver_good_at") ?
                    "" :
                    jsonObject.getString("liver_good_at");
            careerTitle = jsonObject.isNull("liver_career_title") ?
                    "" :
                    jsonObject.getString("liver_career_title");
            status = jsonObject.isNull("liver_status") ?
                    0 :
                    jsonObject.getInt("liver_status");
            followStatus = jsonObject.isNull("liver_follow_status") ?
                    0 :
                    jsonObject.getInt("liver_follow_status");
            followCount = jsonObject.isNull("liver_follow_cnt") ?
                    0 :
                    jsonObject.getInt("liver_follow_cnt");
            role = jsonObject.isNull("liver_role") ?
                    0 :
                    jsonObject.getInt("liver_role");
            subscribeCount = jsonObject.isNull("liver_subscribe_cnt") ?
                    0 :
                    jsonObject.getInt("liver_subscribe_cnt");
            brief = jsonObject.isNull("brief") ?
                    "" :
                    jsonObject.getString("brief");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when "items" is missing, null or empty. Otherwise it
     * returns one item per element, in array order and unsorted. A non-object element stops the
     * loop, and the items parsed so far are returned.
     */
    public static List<LiverItem> parseList(JSONObject jsonObject) {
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
        List<LiverItem> items = new ArrayList<LiverItem>(length);
        try {
            for (int index = 0; index < length; index++) {
                items.add(new LiverItem(jsonArray.getJSONObject(index)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Follows the same null, empty and partial-result rules as parseList but reads the
     * "liver_items" key, so a caller must know which key its response uses.
     */
    public static List<LiverItem> parseLiverItems(JSONObject jsonObject) {
        JSONArray jsonArray;
        try {
            jsonArray = jsonObject.isNull("liver_items") ?
                    null : jsonObject.getJSONArray("liver_items");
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
        List<LiverItem> items = new ArrayList<LiverItem>(length);
        try {
            for (int index = 0; index < length; index++) {
                items.add(new LiverItem(jsonArray.getJSONObject(index)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Writes every field under the same key it is parsed from, including "brief" without the
     * liver_ prefix. The item must not be null, since the first field access would throw
     * NullPointerException.
     */
    public static Bundle toBundle(final LiverItem item) {
        final Bundle bundle = new Bundle();

        bundle.putInt("liver_id", item.liverId);
        bundle.putString("liver_head", item.avatar);
        bundle.putString("liver_nickname", item.nickname);
        bundle.putString("liver_good_at", item.goodAt);
        bundle.putInt("liver_follow_cnt", item.followCount);
        bundle.putInt("liver_follow_status", item.followStatus);
        bundle.putInt("liver_status", item.status);
        bundle.putString("liver_career_title", item.careerTitle);
        bundle.putInt("liver_role", item.role);
        bundle.putInt("liver_subscribe_cnt",item.subscribeCount);
        bundle.putString("brief",item.brief);
        return bundle;
    }

    public final int getSubscribeCount(){return subscribeCount;}

    public final int getLiverId() {
        return liverId;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final String getGoodAt() {
        return goodAt;
    }

    public final String getBrief(){return brief;}

    public final String getCareerTitle() {
        return careerTitle;
    }

    public final int getStatus() {
        return status;
    }

    public final int getFollowStatus() {
        return followStatus;
    }

    /**
     * setFollowStatus and setFollowCount change only this in-memory item. Nothing here writes the
     * new values back to JSON or to a Bundle made earlier by toBundle.
     */
    public final void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public final int getFollowCount() {
        return followCount;
    }

    public final void setFollowCount(final int followCount) {
        this.followCount = followCount;
    }
}
