/*
 * Opens the stock contest screen after storing the ad config, then finds its fragments by tag once
 * the main looper has run. One test checks the main fragment's title and the page its WebView
 * loads. The other signs in, asks for the join fragment and publishes a recommendation through its
 * title-bar button. It then looks the new moment up on the backend through ServerApi, checking its
 * form, content and stock code.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class StockContestTest extends TestSupport {
    private StockContestActivity activity;

    /** The ad config that the stand-in serves, stored as the splash's AdInfoThread stores it. */
    @Before
    public void setUp() throws Exception {
        storeAdConfig();
        // The ad config is stored before launch so that it is in place when the screen is created.
        activity = launch(StockContestActivity.class, null);
    }

    private Fragment fragment(String tag) {
        // Runs pending fragment transactions first, so that a fragment just added or shown can be
        // found by its tag.
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void showsTheContestPage() {
        Fragment main = fragment("stock_contest_main");
        assertEquals("炒股大赛", ((TextView) main.getView().findViewById(R.id.ab_title)).getText().toString());
        assertEquals("http://www.app.example/app_web/stock_contest.html",
                shadowOf((WebView) main.getView().findViewById(R.id.stock_contest_main_wv)).getLastLoadedUrl());
    }

    @Test
    public void joinRecommendsAStock() throws Exception {
        signIn("13800000004");
        activity.onJoinRequested(); // what the page's appreciate_stock.gotoJoinFragment() asks for
        final Fragment join = fragment("stock_contest_join");
        ((EditText) join.getView().findViewById(R.id.join_edit_stock_code)).setText("600036");
        join.getView().findViewById(R.id.ab_right_hot_area).performClick();
        // Publishing with a code but no name is refused with the name hint, and the join fragment
        // stays open.
        assertEquals(activity.getString(R.string.appreciate_stock_name_hint), lastToast());
        ((EditText) join.getView().findViewById(R.id.join_edit_stock_name)).setText("招商银行");
        ((EditText) join.getView().findViewById(R.id.join_edit_content)).setText("估值低，分红稳定");
        // The counter is read after all three fields are filled and before publishing.
        assertEquals("492", ((TextView) join.getView().findViewById(R.id.join_count)).getText().toString());
        join.getView().findViewById(R.id.ab_right_hot_area).performClick();
        assertTrue(toastShown(activity.getString(R.string.toast_publish_success)));
        assertTrue(join.isHidden());
        assertFalse(fragment("stock_contest_main").isHidden());
        // The second argument is the current time in seconds plus 60, a bound one minute past now.
        JSONArray moments = ServerApi.getMomentsContentList(10004, System.currentTimeMillis() / 1000 + 60)
                .getJSONArray("moments");
        boolean found = false;
        for (int i = 0; i < moments.length(); i++) {
            JSONObject moment = moments.getJSONObject(i);
            // The |= keeps found true once any moment matches; a match needs form 4, the typed
            // content and the typed stock code together.
            found |= moment.getInt("form") == 4 && "估值低，分红稳定".equals(moment.getString("content"))
                    && "600036".equals(moment.getJSONObject("app_info").getString("stock_code"));
        }
        assertTrue(found);
    }
}
