/*
 * Holds a user's id, nickname, avatar and liver value, read from a JSON object under the keys
 * u_id, u_head, u_nn and is_liver. CommentItem builds its author and reply author this way.
 * Defaults are -1 for the id, "" for text and 0 for the liver value, and every field has a setter.
 */
package com.syletro.itouhu.ui.item;

import org.json.JSONException;
import org.json.JSONObject;

public class UserItem {

    private static final String TAG = UserItem.class.getSimpleName();

    private int userId;

    private String nickname;

    private String avatar;

    private int liver;

    public UserItem() {
        userId = -1;
        nickname = "";
        avatar = "";
        liver = 0;
    }

    /**
     * Defaults are set before the try block, so a JSONException partway leaves every unread field
     * at its default. The fields are plain rather than volatile, unlike those of CommentItem that
     * holds these objects.
     */
    public UserItem(JSONObject jsonObject) {
        userId = -1;
        nickname = "";
        avatar = "";
        liver = 0;
        try {
            userId = jsonObject.isNull("u_id") ?
                    -1 :
                    jsonObject.getInt("u_id");
            avatar = jsonObject.isNull("u_head") ?
                    "" :
                    jsonObject.getString("u_head");
            nickname = jsonObject.isNull("u_nn") ?
                    "" :
                    jsonObject.getString("u_nn");
            liver = jsonObject.isNull("is_liver") ?
                    0 :
                    jsonObject.getInt("is_liver");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final int getUserId() {
        return userId;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final int getLiver() {
        return liver;
    }

    public final void setLiver(int liver) {
        this.liver = liver;
    }
}
