/*
 * Holds the author details of a topic comment and keeps a package-visible reference to the comment
 * it belongs to. The id, nickname and avatar are filled either from JSON or through setters.
 */
package com.syletro.itouhu.ui.item;

import org.json.JSONException;
import org.json.JSONObject;

// 讨论贴回复中的用户信息
public final class TopicCommentUser {
    /**
     * Set once in each constructor and never reassigned; code in the same package reaches the
     * owning comment through it.
     */
    final TopicCommentItem comment; // 所属回复
    private int userId; // 用户ID
    private String nickname; // 昵称
    private String head; // 头像

    public TopicCommentUser(TopicCommentItem comment) {
        this.comment = comment;
        userId = -1;
        nickname = "";
        head = "";
    }

    public TopicCommentUser(TopicCommentItem comment, JSONObject jsonObject) {
        this.comment = comment;
        // Defaults come first, so a JSONException leaves -1 and empty strings instead of nulls.
        userId = -1;
        nickname = "";
        head = "";
        try {
            userId = jsonObject.isNull("u_id") ? -1 : jsonObject.getInt("u_id");
            // head is read before nickname, so a bad u_head leaves nickname empty.
            head = jsonObject.isNull("u_head") ? "" : jsonObject.getString("u_head");
            nickname = jsonObject.isNull("u_nn") ? "" : jsonObject.getString("u_nn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void setUserId(final int userId) {
        this.userId = userId;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public final String getHead() {
        return head;
    }

    public final void setHead(final String head) {
        this.head = head;
    }
}
