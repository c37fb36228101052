/*
 * Covers the liver's VIP inbox from both sides. A subscriber posts two questions in room 201, then
 * the liver starts the app again and opens his room from the user center. There the remind box
 * leads to LiverMessageActivity. Answering one question and ignoring the other empties the inbox
 * and hides the room's remind box. The server then has no unhandled question, and the answer
 * appears in the live content list.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The liver's VIP inbox: a subscriber's questions, fetched at the next start, answered and ignored. */
public class LiverMessageTest extends TestSupport {

    @Test
    public void subscribersQuestionsFillTheInboxAndHandlingThemHidesTheRemindBox() throws Exception {
        signIn("13800000001");
        LiveRoomActivity room = launch(LiveRoomActivity.class, new Intent().putExtra("liver_id", 201)
                .putExtra("liver_nickname", "李明远").putExtra("liver_status", 1).putExtra("liver_follow_status", 2));
        type(room, R.id.live_chat_input_box, "午后还能追吗？");
        room.findViewById(R.id.live_chat_send_icon).performClick();
        clickDialog(R.id.dialog_btn_center); // the one-time tip
        // The input box being emptied marks each send as done, so the second question is typed
        // only after the first went through.
        waitFor(() -> "".equals(text(room, R.id.live_chat_input_box)));
        type(room, R.id.live_chat_input_box, "明天还能加仓吗");
        room.findViewById(R.id.live_chat_send_icon).performClick();
        // The one-time tip was already shown for the first question, so the second send needs no
        // dialog.
        waitFor(() -> "".equals(text(room, R.id.live_chat_input_box)));

        // the liver starts the app again and opens his room from the user center
        signIn("13800000002");
        // The splash is launched with the app's launcher Intent, where the unhandled questions are
        // fetched for the new session.
        launch(SplashActivity.class, context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
        Activity home = launch(HomeActivity.class, null);
        shadowOf(home).clearNextStartedActivities(); // Home's own permission request
        click(home, R.id.usercenter_btn_layout);
        click(home, R.id.user_center_today_live_layout);
        final LiveRoomActivity own = launch(LiveRoomActivity.class, started(home, LiveRoomActivity.class));
        // The remind box appears once the room knows of unhandled questions.
        waitFor(() -> shown(own, R.id.live_room_remind_message_box));
        click(own, R.id.live_room_remind_message_box);
        LiverMessageActivity inbox = launch(LiverMessageActivity.class, started(own, LiverMessageActivity.class));
        final ListView list = inbox.findViewById(R.id.liver_message_list);
        assertTrue(texts(rows(list)).containsAll(java.util.Arrays.asList("午后还能追吗？", "明天还能加仓吗")));

        rows(list).get(0).findViewById(R.id.liver_message_content_answer).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.liver_answer) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.liver_answer)).setText("等回踩再说");
        clickDialog(R.id.liver_replay_commit);
        // An answered question leaves the inbox, so one row remains.
        waitFor(() -> list.getAdapter().getCount() == 1);
        rows(list).get(0).findViewById(R.id.liver_message_content_ignore).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.liver_message_list_none).getVisibility());
        // Handling the last question also hides the remind box in the room that is still open,
        // without relaunching it.
        assertEquals(View.GONE, own.findViewById(R.id.live_room_remind_message_box).getVisibility());
        assertEquals("[]", ServerApi.queryUnhandledVipQuestion(10002, 201).getJSONArray("items").toString());
        // The answer is published in the room's content list, queried as liver 10002.
        String answered = ServerApi.getLiveContentList(201, System.currentTimeMillis() / 1000 + 60, 0, 10002).toString();
        assertTrue(answered.contains("等回踩再说"));
    }
}
