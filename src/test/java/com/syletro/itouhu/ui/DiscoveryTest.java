/*
 * Tests Home's discovery tab in a test environment: the team live entry opening its room, the
 * sensitive-word check on a new commentary, and sharing topics and moments to WeChat. discovery
 * switches Home to the tab and then to the given page before each scenario. Shares are caught by
 * sharedToWeixin, which swaps WeChatShare.api for a recording proxy. For that reason it must be
 * called before the share is tapped, and its list is read after the tap.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ItouhuApplication;
import com.syletro.itouhu.ui.item.LiveViewpointItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.WeChatShare;
import com.syletro.pulltorefresh.PullToRefreshLayout;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Home's discovery tab: the team live, sending a commentary, sharing a topic. */
public class DiscoveryTest extends TestSupport {

    /** Home, switched to the discovery tab with the given page. */
    static Activity discovery(Activity home, int tab) {
        // The tab button has to be clicked before the page button, because the page controls
        // belong to the discovery tab.
        click(home, R.id.discovery_btn_layout);
        click(home, tab);
        return home;
    }

    @Test
    public void teamLiveOpensTheTeamLiversRoom() throws Exception {
        // Opens the strategy page, whose live entry leads to the team's room.
        Activity home = discovery(launch(HomeActivity.class, null), R.id.discovery_tab_t_strategy);
        shadowOf(home).clearNextStartedActivities(); // Home's own permission request
        home.findViewById(R.id.t_strategy_live_layout).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent room = started(home, LiveRoomActivity.class);
        // The room is expected to be started for liver id 3, and its viewpoint list to hold two
        // items, the first being the team's view.
        assertEquals(3, room.getIntExtra("liver_id", -1));
        LiveRoomActivity live = launch(LiveRoomActivity.class, room);
        ListView list = (ListView) ((PullToRefreshLayout) live.findViewById(R.id.live_room_viewpoint_refresh_widget))
                .getScrollableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("团队观点：指数震荡整理，仓位保持五成以内。", ((LiveViewpointItem) list.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void eachRefusedCommentaryNamesItsOwnWord() throws Exception {
        signIn("13800000001");
        // From the launcher: the splash's first start makes the app's folder the word list is saved to.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity splash = launch(SplashActivity.class, launcher);
        // The first-start layout appears only on a first launch, and its start button is what
        // leads on to Home.
        waitFor(() -> shown(splash, R.id.splash_first_start_layout));
        splash.findViewById(R.id.splash_start_exp).performClick();
        Activity home = discovery(launch(HomeActivity.class, started(splash, HomeActivity.class)), R.id.discovery_tab_share);
        home.findViewById(R.id.discovery_add_btn).performClick();
        StartHomeTest.inWindows(R.id.popup_send_commentary_layout).performClick();
        // Home loads the stand-in's word list in the background; the probe ends past the word, so it
        // leaves no unfinished match behind.
        waitFor(() -> !((ItouhuApplication) home.getApplication()).getStateHolder().findKeywords("内幕消息。").isEmpty());
        // Each row pairs a post with the word that the refusal toast must name. Sending both in
        // turn checks that the second toast names its own word and does not repeat the first.
        String[][] posts = {{"听说有内幕消息", "内幕消息"}, {"稳赚不赔的好票", "稳赚不赔"}};
        for (String[] post : posts) {
            type(home, R.id.send_commentary_edittext, post[0]);
            home.findViewById(R.id.send_commentary_confirm).performClick();
            // The toast is the sensitive-word message formatted with that post's word.
            assertEquals(home.getString(R.string.toast_error_content_has_sensitive_words, post[1]), lastToast());
        }
    }

    @Test
    public void aTopicSharedToWeixinCarriesItsContentAndLink() throws Exception {
        Activity home = discovery(launch(HomeActivity.class, null), R.id.discovery_tab_topic);
        // The topic list may not exist yet when the tab opens, so the wait checks that the view
        // exists before it counts the rows.
        waitFor(() -> home.findViewById(R.id.topic_list_view) != null
                && ((ListView) home.findViewById(R.id.topic_list_view)).getCount() > 0);
        ((ListView) home.findViewById(R.id.topic_list_view)).performItemClick(null, 0, 0);
        MomentsTopicDetailActivity topic = launch(MomentsTopicDetailActivity.class,
                started(home, MomentsTopicDetailActivity.class));
        // Recording has to begin before the share button is pressed, or the request is not caught.
        List<SendMessageToWX.Req> shared = sharedToWeixin();
        click(topic, R.id.ab_right_hot_area);
        StartHomeTest.inWindows(R.id.popup_window_weixin).performClick();
        // The shared message carries the topic text as its description and a share page link that
        // ends with the topic id parameter.
        assertEquals("近期消费板块持续走强，你认为是反弹还是反转？", shared.get(0).message.description);
        assertEquals("http://www.moments-share.example/share_templets/ttquan/index.html?para=801",
                ((WXWebpageObject) shared.get(0).message.mediaObject).webpageUrl);
    }

    @Test
    public void aCommentaryIsSharedWithTheCommentaryWordingAndAGuessingWithItsOwn() throws Exception {
        Activity home = discovery(launch(HomeActivity.class, null), R.id.discovery_tab_share);
        ListView list = (ListView) home.findViewById(R.id.moments_list_view);
        // The three rows are the seeded moments.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        List<SendMessageToWX.Req> shared = sharedToWeixin();
        // The seed's moments, newest first: a commentary, then a guessing.
        for (View row : rows(list).subList(0, 2)) {
            row.findViewById(R.id.moments_share_layout).performClick();
            StartHomeTest.inWindows(R.id.popup_window_weixin).performClick();
        }
        // Each share's title is the part before the first "@#@#" in the matching share text: the
        // commentary wording for the first row and the guessing wording for the second.
        assertEquals(AppPrefs.getShareTextCommentary(home).split("@#@#")[0], shared.get(0).message.title);
        assertEquals(AppPrefs.getShareTextGuessing(home).split("@#@#")[0], shared.get(1).message.title);
    }

    /** What the share stand-in receives from now on. */
    private static List<SendMessageToWX.Req> sharedToWeixin() {
        // Keeps the api that is set now, so that every call can still be passed on to it.
        final IWXAPI standIn = WeChatShare.api;
        final List<SendMessageToWX.Req> shared = new ArrayList<>();
        WeChatShare.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    // Only calls whose first argument is a SendMessageToWX.Req are recorded. Calls
                    // without arguments are skipped by the null check.
                    if (args != null && args[0] instanceof SendMessageToWX.Req) {
                        shared.add((SendMessageToWX.Req) args[0]);
                    }
                    // Every call, recorded or not, is passed on unchanged, and its return value is
                    // handed back.
                    return method.invoke(standIn, args);
                });
        return shared;
    }
}
