/*
 * Tests MomentsTopicDetailActivity when it is opened with the extras the Discovery list would
 * pass. open fetches the topic list from the server for a viewer, picks the topic by id and
 * launches the detail with its id, title, URL, author and like status. The tests check the loaded
 * page and title, the like toggle and its sign-in guard, and the comment panel: listing, the
 * empty-content check, posting, and going back to the topic page.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.ui.item.MomentsTopicItem;

import org.junit.Test;

import java.util.List;
import java.util.TimeZone;

public class MomentsTopicDetailTest extends TestSupport {

    /** The topic as the Discovery list has it, opened with HomeActivity.onTopicClick's extras. */
    private MomentsTopicDetailActivity open(int topicId, int viewer) throws Exception {
        // Topics are read from the server as the given viewer sees them, so the like status passed
        // on matches that viewer. Time is parsed in the default time zone.
        List<MomentsTopicItem> topics = MomentsTopicItem.parseTopics(
                ServerApi.getMomentsTopicList(viewer, System.currentTimeMillis() / 1000 + 60), TimeZone.getDefault());
        MomentsTopicItem topic = null;
        for (MomentsTopicItem t : topics) {
            // The loop keeps the last topic with a matching id. If no topic matches, topic stays
            // null and the lookup below fails.
            topic = t.getId() == topicId ? t : topic;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("topicId", topic.getId());
        bundle.putString("title", topic.getTitle());
        bundle.putString("topicUrl", topic.getTopicUrlAgain());
        bundle.putInt("userId", topic.getAuthor().getId());
        bundle.putString("userNickname", topic.getAuthor().getNickname());
        bundle.putInt("likeStatus", topic.getLikeStatus());
        Intent intent = new Intent().putExtras(bundle);
        return launch(MomentsTopicDetailActivity.class, intent);
    }

    @Test
    public void showsTheTopicPage() throws Exception {
        MomentsTopicDetailActivity activity = open(801, 0);
        assertEquals("http://www.app.example/app_web/activity.html",
                shadowOf((WebView) activity.findViewById(R.id.topic_details_webview)).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.title_topic_detail),
                text(activity, R.id.ab_title));
    }

    @Test
    public void likeThenUnlikeToggles() throws Exception {
        signIn("13800000005");
        MomentsTopicDetailActivity activity = open(802, 10005);
        // Viewer 10005 starts with topic 802 unliked (0).
        assertEquals(0, activity.topicItem.getLikeStatus());
        View like = activity.findViewById(R.id.topic_detail_like_layout);
        like.performClick();
        assertTrue(toastShown(R.string.toast_like_success));
        assertEquals(str(R.string.like_alreay_text), text(activity, R.id.topic_detail_like_text));
        // A second tap undoes the like, setting the status back to 0 and restoring the label.
        like.performClick();
        assertTrue(toastShown(R.string.toast_like_cancel));
        assertEquals(0, activity.topicItem.getLikeStatus());
        assertEquals(str(R.string.like_text), text(activity, R.id.topic_detail_like_text));
    }

    @Test
    public void likeNeedsSignIn() throws Exception {
        // Viewer 0 is not signed in, so a like tap shows the not-signed-in toast and opens the
        // login screen.
        MomentsTopicDetailActivity activity = open(801, 0);
        activity.findViewById(R.id.topic_detail_like_layout).performClick();
        assertEquals(activity.getString(R.string.toast_error_user_not_login), lastToast());
        started(activity, UserLoginRegisterActivity.class);
    }

    @Test
    public void commentsListAndPostAndBack() throws Exception {
        signIn("13800000004");
        final MomentsTopicDetailActivity activity = open(801, 10004);
        activity.findViewById(R.id.topic_detail_comment_layout).performClick();
        // Comments load only after the comment row is tapped, so the wait lasts until at least two
        // are listed.
        waitFor(() -> comments(activity) != null && comments(activity).getCount() >= 2);
        assertEquals(activity.getString(R.string.title_comment),
                text(activity, R.id.ab_title));
        int count = comments(activity).getCount();

        EditText input = (EditText) activity.findViewById(R.id.topic_comment_et);
        // An empty comment is refused with the empty-content toast and adds nothing.
        input.setText("");
        activity.findViewById(R.id.topic_comment_send_btn).performClick();
        assertEquals(activity.getString(R.string.toast_error_content_null), lastToast());

        input.setText("量能回来了再看");
        activity.findViewById(R.id.topic_comment_send_btn).performClick();
        assertTrue(toastShown(activity.getString(R.string.toast_send_comment_success)));
        // The posted comment is added at the top without a reload, so the count grows by one and
        // child 0 holds its text.
        assertEquals(count + 1, comments(activity).getCount());
        assertEquals("量能回来了再看", ((TextView) comments(activity).getChildAt(0)
                .findViewById(R.id.topic_comment_content)).getText().toString());
        assertEquals("", input.getText().toString());

        // the comment's own back row returns to the topic page
        activity.findViewById(R.id.topic_detail_container).findViewById(R.id.ab_left_hot_area).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.topic_detail_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topic_detail_bottom_layout).getVisibility());
    }

    /**
     * Returns null until the comment panel is inflated and its adapter is set, so it can be polled
     * from waitFor.
     */
    private static ListView comments(MomentsTopicDetailActivity activity) {
        com.syletro.pulltorefresh.PullToRefreshLayout refresh = (com.syletro.pulltorefresh.PullToRefreshLayout)
                activity.findViewById(R.id.topic_comment_refresh_widget);
        if (refresh == null) {
            return null;
        }
        ListView list = (ListView) refresh.getScrollableView();
        // An exact measure and layout of 480 by 2000 lets the list create its child rows, so
        // getChildAt(0) returns the top comment.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getAdapter() == null ? null : list;
    }
}
