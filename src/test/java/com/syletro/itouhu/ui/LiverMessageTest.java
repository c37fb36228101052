package com.syletro.itouhu.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.ViewpointDao;
import com.syletro.itouhu.ui.item.LiveViewpointItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The liver's VIP inbox: a subscriber's question, stored as the push receiver stores it, answered. */
public class LiverMessageTest extends TestSupport {

    @Test
    public void liverAnswersVipQuestionAndItLeavesTheInbox() throws Exception {
        signIn("13800000001");
        JSONObject asked = ServerApi.sendQuestion(10001, 201, "午后还能追吗？");
        LiveViewpointItem question = new LiveViewpointItem();
        question.setViewpointId(asked.getInt("live_content_id"));
        question.setLiverId(201);
        question.setNickname("张小明");
        question.setContent("午后还能追吗？");
        question.setTimestamp(asked.getInt("time"));
        question.setFromVip(1);
        new ViewpointDao(context()).saveViewpoints(Collections.singletonList(question));

        signIn("13800000002");
        Intent intent = new Intent().putExtra("liver_id", 201);
        final LiverMessageActivity inbox = launch(LiverMessageActivity.class, intent);
        ListView list = inbox.findViewById(R.id.liver_message_list);
        assertEquals(1, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).findViewById(R.id.liver_message_content_answer).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.liver_answer)).setText("等回踩再说");
        clickDialog(R.id.liver_replay_commit);
        assertTrue(toastShown(R.string.toast_reply_success));
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.liver_message_list_none).getVisibility());
        assertNull(new ViewpointDao(context()).getViewpointListByLiverId(201));
        String room = ServerApi.getLiveContentList(201, System.currentTimeMillis() / 1000 + 60, 0, 10002).toString();
        assertTrue(room.contains("等回踩再说") && room.contains("午后还能追吗？"));
    }
}
