/*
 * Holds one question-and-answer entry together with the asking user's id, avatar and nickname,
 * read from JSON with every text field defaulting to an empty string.
 */
package com.syletro.itouhu.ui.item;

import org.json.JSONException;
import org.json.JSONObject;

// 问答列表项
public class QuestionAnswerItem {
    private static final String TAG = QuestionAnswerItem.class.getSimpleName();
    private volatile int uId; // 用户ID
    private volatile String head; // 用户头像
    private volatile String nickname; // 用户昵称
    private volatile String question; // 问题
    private volatile String answer; // 回复
    private volatile boolean enabled; // 是否启用

    public QuestionAnswerItem() {
        uId = -1;
        head = "";
        nickname = "";
        question = "";
        answer = "";
        // enabled starts true, and no JSON key changes it.
        enabled = true;
    }

    public QuestionAnswerItem(JSONObject jsonObject) {
        // Defaults are set before parsing so a JSONException midway leaves empty strings, not
        // nulls, in the fields not yet read.
        uId = -1;
        head = "";
        nickname = "";
        question = "";
        answer = "";
        enabled = true;
        try {
            uId = jsonObject.isNull("u_id") ? -1 : jsonObject.getInt("u_id");
            // The avatar and nickname come from the short keys u_head and u_nn.
            head = jsonObject.isNull("u_head") ? "" : jsonObject.getString("u_head");
            nickname = jsonObject.isNull("u_nn") ? "" : jsonObject.getString("u_nn");
            question = jsonObject.isNull("question") ? "" : jsonObject.getString("question");
            answer = jsonObject.isNull("answer") ? "" : jsonObject.getString("answer");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getQuestion() {
        return question;
    }

    public final String getAnswer() {
        return answer;
    }
}
