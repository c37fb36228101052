package com.syletro.itouhu.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.ViewpointDao;
import com.syletro.itouhu.ui.item.LiveViewpointItem;
import com.syletro.pulltorefresh.PullToRefreshLayout;

import org.junit.Test;

/** The liver's own room: polled viewpoints with VIP questions. */
public class LiveRoomPollTest extends TestSupport {

    private static LiveRoomActivity openOwnRoom() throws Exception {
        signIn("13800000002");
        Intent intent = new Intent();
        intent.putExtra("liver_id", 201);
        intent.putExtra("liver_nickname", "李明远");
        return launch(LiveRoomActivity.class, intent);
    }

    @Test
    public void polledVipQuestionIsListedAndKeptForTheInbox() throws Exception {
        LiveRoomActivity room = openOwnRoom();
        final ListView list = (ListView) ((PullToRefreshLayout) room.findViewById(R.id.live_room_viewpoint_refresh_widget))
                .getScrollableView();
        waitFor(() -> list.getAdapter() != null);
        LiveViewpointItem question = new LiveViewpointItem();
        question.setViewpointId(7001);
        question.setLiverId(201);
        question.setNickname("张小明");
        question.setContent("尾盘怎么看？");
        question.setTimestamp((int) (System.currentTimeMillis() / 1000));
        question.setFromVip(1);
        Intent polled = new Intent("com.syletro.itouhu.action.get.new.live.content")
                .putExtra("live_parcelable", new Parcelable[]{question});
        LocalBroadcastManager.getInstance(context()).sendBroadcast(polled);
        idle();

        assertEquals("尾盘怎么看？", ((LiveViewpointItem) list.getAdapter().getItem(0)).getContent());
        assertEquals(7001, new ViewpointDao(context()).getViewpointListByLiverId(201).get(0).getViewpointId());
    }
}
