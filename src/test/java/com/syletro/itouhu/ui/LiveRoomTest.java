/*
 * Exercises LiveRoomActivity under Robolectric: viewpoints, VIP content, follow, posting,
 * questions, interaction comments and content pushed by broadcast. Tests open room 201 through
 * openRoom with the extras the app's lists pass, with the follow status choosing subscriber (2) or
 * non-subscriber (0). The helpers reach into the PullToRefreshLayout for its ListView and find
 * items by viewpoint id. Results are checked on adapter items, toasts, started Intents, local DAOs
 * and server lists read through ServerApi.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.ViewpointDao;
import com.syletro.itouhu.ui.item.LiveInteractionItem;
import com.syletro.itouhu.ui.item.LiveViewpointItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.wxapi.WXPayEntryActivity;
import com.syletro.pulltorefresh.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The live room: viewpoints, follow, VIP viewpoints, posting, questions, interaction, polled questions. */
public class LiveRoomTest extends TestSupport {

    /** Opens room 201 (liver 10002) as the app's lists do: liver id, head, nickname, status, follow status. */
    private static LiveRoomActivity openRoom(int followStatus) {
        // The follow status sets how the room treats the viewer. Tests pass 2 for a subscriber and
        // 0 for a non-subscriber.
        Intent intent = new Intent();
        intent.putExtra("liver_id", 201);
        intent.putExtra("liver_head", "");
        intent.putExtra("liver_nickname", "李明远");
        intent.putExtra("liver_status", 1);
        intent.putExtra("liver_follow_status", followStatus);
        return launch(LiveRoomActivity.class, intent);
    }

    private static ListView list(LiveRoomActivity room, int refreshWidgetId) {
        // Each tab's list sits inside its PullToRefreshLayout and is reached through the layout's
        // scrollable view.
        return (ListView) ((PullToRefreshLayout) room.findViewById(refreshWidgetId)).getScrollableView();
    }

    private static LiveViewpointItem viewpoint(ListView list, int id) {
        ListAdapter adapter = list.getAdapter();
        // Returns null while the adapter is not set yet or lacks the id, so it can be polled from
        // waitFor.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            LiveViewpointItem item = (LiveViewpointItem) adapter.getItem(i);
            if (item.getViewpointId() == id) {
                return item;
            }
        }
        return null;
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row from the adapter with no recycled view. The row is not attached to
        // the list, so no layout pass is needed to click inside it.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void roomWithoutExtrasShowsErrorAndCloses() throws Exception {
        // Without extras the room cannot start, so it shows the init error toast and finishes.
        LiveRoomActivity room = create(LiveRoomActivity.class, null);
        assertTrue(room.isFinishing());
        assertTrue(toastShown(R.string.toast_error_init_live_room));
    }

    @Test
    public void subscriberSeesVipViewpointAndFollowerIsSentToSubscribe() throws Exception {
        signIn("13800000001");
        LiveRoomActivity room = openRoom(2);
        final ListView list = list(room, R.id.live_room_viewpoint_refresh_widget);
        waitFor(() -> viewpoint(list, 902) != null);
        // A subscriber gets viewpoint 902 marked read (flag 1) and with its VIP text.
        assertEquals(1, viewpoint(list, 902).getReadFlag());
        assertTrue(viewpoint(list, 902).getContent().startsWith("VIP"));

        signIn("13800000005");
        room = openRoom(0);
        final ListView locked = list(room, R.id.live_room_viewpoint_refresh_widget);
        waitFor(() -> viewpoint(locked, 902) != null);
        // For a non-subscriber the same viewpoint arrives with empty content, and its row shows
        // the locked VIP panel instead.
        assertEquals("", viewpoint(locked, 902).getContent());
        // The search goes backward from the last item until it reaches 902. The earlier wait makes
        // sure the item is there, so the loop ends.
        int position = locked.getAdapter().getCount() - 1;
        while (((LiveViewpointItem) locked.getAdapter().getItem(position)).getViewpointId() != 902) {
            position--;
        }
        View vipPanel = row(locked, position).findViewById(R.id.live_item_vip_content_layout);
        assertEquals(View.VISIBLE, vipPanel.getVisibility());
        vipPanel.performClick();
        assertTrue(toastShown(R.string.vip_content_to_not_subscriber_text));
        // A click on the locked panel sends the viewer to subscribe to this room's liver, id 201.
        Intent next = started(room, SubscribeLiverActivity.class);
        assertEquals(201, next.getIntExtra("liver_id", 0));
    }

    @Test
    public void paidSubscriptionFromTheRoomUnlocksTheVipViewpoint() throws Exception {
        signIn("13800000005");
        billingPaid(true);
        LiveRoomActivity room = openRoom(0);
        room.findViewById(R.id.subscribe_button).performClick();
        // The subscribe screen is launched from the Intent the room started, so it gets the same
        // extras.
        final SubscribeLiverActivity subscribe = launch(SubscribeLiverActivity.class, started(room, SubscribeLiverActivity.class));
        waitFor(() -> text(subscribe, R.id.subscribe_price_month).equals("99.00"));
        // One month at the monthly price of 99.00 gives a total of 99.00元.
        type(subscribe, R.id.subscribe_nums_et, "1");
        subscribe.findViewById(R.id.subscribe_confirm_button).performClick();
        waitFor(() -> shadowOf(subscribe).peekNextStartedActivity() != null);
        // Launching the pay entry activity from the started Intent completes the payment round
        // trip, after which the subscribe screen shows the total and the success toast.
        launch(WXPayEntryActivity.class, started(subscribe, WXPayEntryActivity.class));
        waitFor(() -> "99.00元".equals(text(subscribe, R.id.subscribe_detail_total_amount)));
        assertTrue(toastShown(R.string.toast_pay_success));

        // Reopened as a subscriber after paying, the room now returns the VIP text for viewpoint
        // 902.
        room = openRoom(2);
        final ListView list = list(room, R.id.live_room_viewpoint_refresh_widget);
        waitFor(() -> viewpoint(list, 902) != null);
        assertTrue(viewpoint(list, 902).getContent().startsWith("VIP"));
    }

    @Test
    public void followHeartFollowsOnceAndRefusesQuickRepeat() throws Exception {
        signIn("13800000003");
        LiveRoomActivity room = openRoom(0);
        room.findViewById(R.id.follow_button).performClick();
        assertTrue(toastShown(R.string.toast_change_follow_status_success));
        assertEquals(1, ServerApi.getFollowStatus(10003, 201).optInt("liver_follow_status"));

        // A second tap right after the first is refused with the too-quick toast, and the server
        // still reports status 1.
        room.findViewById(R.id.follow_button).performClick();
        assertTrue(toastShown(R.string.toast_error_action_quickly));
        assertEquals(1, ServerApi.getFollowStatus(10003, 201).optInt("liver_follow_status"));
    }

    @Test
    public void liverPostsViewpointFromTheInputBar() throws Exception {
        signIn("13800000002");
        LiveRoomActivity room = openRoom(0);
        final ListView list = list(room, R.id.live_room_viewpoint_refresh_widget);
        waitFor(() -> list.getAdapter() != null);
        // Signed in as the room's liver, the viewpoint input bar is shown.
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_room_viewpoint_bottom_layout).getVisibility());
        type(room, R.id.live_chat_input_box, "午后关注券商");
        room.findViewById(R.id.live_chat_send_icon).performClick();
        waitFor(() -> "午后关注券商".equals(((LiveViewpointItem) list.getAdapter().getItem(0)).getContent()));
        // The new viewpoint is put at the top with an id above 0 from the server, and the input is
        // cleared.
        assertTrue(((LiveViewpointItem) list.getAdapter().getItem(0)).getViewpointId() > 0);
        assertEquals("", ((EditText) room.findViewById(R.id.live_chat_input_box)).getText().toString());
    }

    @Test
    public void subscriberAsksQuestionAfterTheOneTimeTip() throws Exception {
        signIn("13800000001");
        LiveRoomActivity room = openRoom(2);
        final ListView list = list(room, R.id.live_room_viewpoint_refresh_widget);
        waitFor(() -> list.getAdapter() != null);
        type(room, R.id.live_chat_input_box, "明天还能加仓吗");
        room.findViewById(R.id.live_chat_send_icon).performClick();
        // The one-time tip flag is stored by the first send itself, before its dialog is
        // dismissed.
        assertTrue(AppPrefs.isLiveSendMessageTipShown(context()));
        clickDialog(R.id.dialog_btn_center);
        waitFor(() -> "明天还能加仓吗".equals(((LiveViewpointItem) list.getAdapter().getItem(0)).getContent()));
        // A question from a subscriber is marked as coming from a VIP (1).
        assertEquals(1, ((LiveViewpointItem) list.getAdapter().getItem(0)).getFromVip());
    }

    @Test
    public void interactionCommentIsSentAndDeletedAfterOneConfirm() throws Exception {
        signIn("13800000002");
        LiveRoomActivity room = openRoom(0);
        room.findViewById(R.id.live_room_tab_comment).performClick();
        final ListView list = list(room, R.id.live_room_interaction_refresh_widget);
        // At least two items must be loaded: comment 951 is at the end of the list and holds the
        // liver's reply.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);

        // the liver's own reply (952) under comment 951 cannot be answered by himself
        int first = list.getAdapter().getCount() - 1;
        LinearLayout replies = (LinearLayout) row(list, first).findViewById(R.id.interaction_reply_container);
        replies.getChildAt(0).performClick();
        assertTrue(toastShown(R.string.toast_reply_self));

        type(room, R.id.send_interaction_et, "谢谢大家关注");
        room.findViewById(R.id.send_interaction_btn).performClick();
        assertTrue(toastShown(R.string.toast_send_interaction_success));
        // A newly sent comment is placed at position 0.
        final LiveInteractionItem sent = (LiveInteractionItem) list.getAdapter().getItem(0);
        assertEquals("谢谢大家关注", sent.getContent());

        row(list, 0).findViewById(R.id.interaction_delete).performClick();
        // Here the left dialog button confirms the delete. After one confirm the dialog is gone
        // and a different item is at the top.
        clickDialog(R.id.dialog_btn_left);
        assertTrue(toastShown(R.string.toast_delete_success));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(sent, list.getAdapter().getItem(0));
        // The server's comment list no longer contains the deleted text.
        assertEquals(-1, ServerApi.getLiveCommentList(201, System.currentTimeMillis() / 1000 + 60, 0)
                .toString().indexOf("谢谢大家关注"));
    }

    /** The liver's own room (opened with his id and name): a polled VIP question is listed and kept for the inbox. */
    @Test
    public void polledVipQuestionIsListedAndKeptForTheInbox() throws Exception {
        signIn("13800000002");
        // Only the liver id and nickname are passed, as when the liver opens his own room.
        LiveRoomActivity room = launch(LiveRoomActivity.class,
                new Intent().putExtra("liver_id", 201).putExtra("liver_nickname", "李明远"));
        final ListView list = list(room, R.id.live_room_viewpoint_refresh_widget);
        waitFor(() -> list.getAdapter() != null);
        LiveViewpointItem question = new LiveViewpointItem();
        question.setViewpointId(7001);
        question.setLiverId(201);
        question.setNickname("张小明");
        question.setContent("尾盘怎么看？");
        question.setTimestamp((int) (System.currentTimeMillis() / 1000));
        question.setFromVip(1);
        // The polled item reaches the room through a local broadcast of this action, with the
        // items carried as a Parcelable array.
        Intent polled = new Intent("com.syletro.itouhu.action.get.new.live.content")
                .putExtra("live_parcelable", new Parcelable[]{question});
        LocalBroadcastManager.getInstance(context()).sendBroadcast(polled);
        idle();

        assertEquals("尾盘怎么看？", ((LiveViewpointItem) list.getAdapter().getItem(0)).getContent());
        // Besides the list, the question is stored in ViewpointDao under liver 201, where it is
        // the first entry.
        assertEquals(7001, new ViewpointDao(context()).getViewpointListByLiverId(201).get(0).getViewpointId());
    }
}
