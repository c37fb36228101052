/*
 * Runs the app's start and Home's tabs under Robolectric, with data from the server API and its
 * stub state. home() launches HomeActivity and waits until its list has more than one row.
 * sendScreen adds a sign-in, the discovery tab, one of its pages and an entry of the add button's
 * popup, which inWindows finds in any window. Tests then check row texts, started intents, toasts
 * and, after sends and payments, what ServerApi returns. Started activities are only recorded, so
 * a test launches the next screen itself from the intent that was started.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.support.v4.content.LocalBroadcastManager;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.server.StubState;
import com.syletro.itouhu.ui.adapter.HomeAdapter;
import com.syletro.itouhu.ui.adapter.IntRange;
import com.syletro.itouhu.ui.item.GuessingItem;
import com.syletro.itouhu.ui.item.LiverItem;
import com.syletro.itouhu.ui.item.MomentsTopicItem;
import com.syletro.itouhu.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The start and the home screen's jobs, through the app's own screens against the backend stand-in. */
public class StartHomeTest extends TestSupport {

    Activity home() throws Exception {
        final Activity home = launch(HomeActivity.class, null);
        final ListView list = (ListView) home.findViewById(R.id.main_home_list_view);
        // The wait ends once the adapter is set and holds at least two rows, which is taken as the
        // server's data having filled the list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return home;
    }

    /** Signed in, Home's discovery tab, the page of the tab, then the add button's popup entry. */
    Activity sendScreen(int tab, int popupEntry) throws Exception {
        signIn("13800000001");
        Activity home = home();
        click(home, R.id.discovery_btn_layout);
        click(home, tab);
        home.findViewById(R.id.discovery_add_btn).performClick();
        // The popup has a window of its own, so its entry is not among the activity's views and is
        // found through inWindows.
        inWindows(popupEntry).performClick();
        // Idling lets the popup entry's click switch Home to the send page before the caller looks
        // at it.
        idle();
        return home;
    }

    /** A view of any window (activity, dialog, popup) with the given id, the newest first. */
    static View inWindows(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        // Window roots are walked from the last added back to the first, so a dialog or popup on
        // top wins over the activity below when both hold the id; a null result means no window
        // has it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The start as the manifest names it: the launcher intent, the splash, then Home filled from the stand-in. */
    @Test
    public void startLeadsThroughTheSplashToHomeWithTheServersData() throws Exception {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        final Activity splash = launch(SplashActivity.class, launcher);
        // The first start shows the guide page; its button opens Home.
        waitFor(() -> shown(splash, R.id.splash_first_start_layout));
        splash.findViewById(R.id.splash_start_exp).performClick();
        // Home is launched with the exact intent the splash started.
        Activity home = launch(HomeActivity.class, started(splash, HomeActivity.class));
        final ListView list = (ListView) home.findViewById(R.id.main_home_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        List<String> texts = texts(rows(list));
        assertTrue(texts.toString(), texts.contains("李明远"));
        // Only a finished or paid guessing shows its stock code.
        assertTrue(texts.toString(), texts.contains("000858"));
        assertTrue(texts.toString(), texts.contains("消费板块能否走出独立行情？"));

        // A later start goes to Home by itself, once, even when the splash is resumed again.
        shadowOf(home).clearNextStartedActivities(); // Home's own permission request
        // setup() takes the second splash through create, start and resume; pausing and resuming
        // it gives a second resume, which must not start Home again.
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        again.pause().resume();
        final Activity second = again.get();
        // The splash finishes itself once it has started Home.
        waitFor(second::isFinishing);
        assertEquals(View.GONE, second.findViewById(R.id.splash_first_start_layout).getVisibility());
        started(second, HomeActivity.class);
        // The sleep and idle give any delayed start time to be posted and run before the check
        // that no further intent was recorded.
        Thread.sleep(1000);
        idle();
        assertNull(shadowOf(second).getNextStartedActivity());
        // Takes the controller through the rest of its lifecycle.
        again.pause().stop().destroy();
    }

    @Test
    public void aFinishedGuessingOnHomeShowsItsCurrentReturn() throws Exception {
        Activity home = home();
        for (View row : rows((ListView) home.findViewById(R.id.main_home_list_view))) {
            // The row is searched for by the finished guessing's code rather than taken by
            // position.
            if (texts(Collections.singletonList(row)).contains("000858")) {
                assertEquals("9.5%", text(row, R.id.item_new_guessing_current_rise));
                return;
            }
        }
        throw new AssertionError("no row of the finished guessing");
    }

    @Test
    public void followingALiverNeedsSignInAndThenToggles() throws Exception {
        Activity home = home();
        ListView list = (ListView) home.findViewById(R.id.main_home_list_view);
        // Row 1 is expected to be a liver row with a follow heart.
        View heart = rows(list).get(1).findViewById(R.id.liver_follow_status);
        heart.performClick();
        // Handled while signed out, the click gives the not-logged-in toast and starts the login
        // screen.
        idle();
        assertEquals(str(R.string.toast_error_user_not_login), lastToast());
        started(home, UserLoginRegisterActivity.class);

        // After signing in, a new Home is launched so that its rows load for this account.
        signIn("13800000004");
        home = home();
        list = (ListView) home.findViewById(R.id.main_home_list_view);
        View heartOfWang = null;
        for (View row : rows(list)) {
            // Only rows with a follow view and the wanted liver's name qualify, and the first such
            // row is kept.
            if (heartOfWang == null && row.findViewById(R.id.liver_follow_status) != null
                    && texts(Collections.singletonList(row)).contains("王海涛")) {
                heartOfWang = row.findViewById(R.id.liver_follow_status);
            }
        }
        heartOfWang.performClick();
        // Following is confirmed by its success toast once the server replies.
        waitFor(() -> str(R.string.toast_follow_success).equals(lastToast()));
    }

    @Test
    public void discoveryShowsTeamsAndGuessingsAndAPaidCodeShowsInTheList() throws Exception {
        Activity home = home();
        click(home, R.id.discovery_btn_layout);
        final Activity host = home;
        // The discovery page loads its company list asynchronously, so both the view and its
        // adapter are awaited.
        waitFor(() -> host.findViewById(R.id.t_strategy_company_list) != null
                && ((ListView) host.findViewById(R.id.t_strategy_company_list)).getAdapter() != null);
        assertTrue(texts(rows((ListView) home.findViewById(R.id.t_strategy_company_list))).contains("稳盈投资管理有限公司"));

        home.findViewById(R.id.discovery_tab_guess).performClick();
        waitFor(() -> host.findViewById(R.id.moments_new_guessing_list_view) != null
                && ((ListView) host.findViewById(R.id.moments_new_guessing_list_view)).getAdapter() != null);
        ListView guessings = (ListView) home.findViewById(R.id.moments_new_guessing_list_view);
        assertTrue(texts(rows(guessings)).contains("王海涛"));
        // The code of this unpaid guessing is not in the list yet.
        assertTrue(!texts(rows(guessings)).contains("600036"));

        // Paying to see a code is announced with the moment id; the list shows the code then.
        Intent paid = new Intent("com.syletro.itouhu.action.refresh.moments.guessing.pay");
        // The broadcast names the paid code and moment id 701, and after one idle the already
        // loaded list shows the code.
        paid.putExtra("com.syletro.itouhu.extra.stock.code", "600036");
        paid.putExtra("com.syletro.itouhu.extra.moment.id", 701);
        LocalBroadcastManager.getInstance(context()).sendBroadcast(paid);
        idle();
        assertTrue(texts(rows(guessings)).contains("600036"));

        // Clicking the first row starts the detail screen with a positive guessing id.
        guessings.performItemClick(rows(guessings).get(0), 0, 0);
        Intent detail = started(home, NewGuessingDetailActivity.class);
        assertTrue(detail.getIntExtra("id", -1) > 0);
    }

    @Test
    public void sendingACommentaryChecksTheTextAndReturnsToDiscovery() throws Exception {
        Activity home = sendScreen(R.id.discovery_tab_share, R.id.popup_send_commentary_layout);
        View tabs = home.findViewById(R.id.home_bottom_tab_menu);
        // The send page hides the bottom tab menu while it is open; the menu shows again once the
        // page closes after a send.
        assertEquals(View.GONE, tabs.getVisibility());

        // An empty text is refused with a toast before anything is sent.
        home.findViewById(R.id.send_commentary_confirm).performClick();
        idle();
        assertEquals(str(R.string.toast_error_content_null), lastToast());

        final String text = "券商放量，明天继续看多";
        type(home, R.id.send_commentary_edittext, text);
        home.findViewById(R.id.send_commentary_confirm).performClick();
        final View back = tabs;
        waitFor(() -> back.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // The server's moments list is read for 10001 with a time 60 seconds past now, and the
        // sent text must be in it.
        assertTrue(ServerApi.getMomentsContentList(10001, System.currentTimeMillis() / 1000L + 60)
                .toString().contains(text));
    }

    @Test
    public void userCentreShowsTheLiverRowsAndTheirHistory() throws Exception {
        Activity home = home();
        click(home, R.id.usercenter_btn_layout);
        // Signed out, the nickname shows the login prompt and the today-live row is hidden.
        assertEquals(str(R.string.user_center_login_text),
                text(home, R.id.user_center_nickname));
        assertEquals(View.GONE, home.findViewById(R.id.user_center_today_live_layout).getVisibility());
        home.findViewById(R.id.user_center_setting_layout).performClick();
        started(home, SettingsActivity.class);

        // For this account the today-live row shows, and its history entry opens a list of past
        // lives.
        signIn("13800000002");
        home = home();
        click(home, R.id.usercenter_btn_layout);
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_center_today_live_layout).getVisibility());
        home.findViewById(R.id.user_center_history_live_layout).performClick();
        final Activity host = home;
        waitFor(() -> host.findViewById(R.id.history_live_list_view) != null
                && ((ListView) host.findViewById(R.id.history_live_list_view)).getAdapter() != null);
        assertTrue(texts(rows((ListView) home.findViewById(R.id.history_live_list_view))).contains("消费板块的机会"));
    }

    @Test
    public void activityPhotosOpenTheContestAndTheActivityPage() throws Exception {
        // Stored before Home opens, so Home builds its activity photos from this configuration.
        storeAdConfig();
        Activity home = home();
        // The stored activities come back in no fixed order: one photo opens the contest, the other
        // the activity page.
        home.findViewById(R.id.activity_photo_1).performClick();
        Intent first = shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.activity_photo_2).performClick();
        Intent second = shadowOf(home).getNextStartedActivity();
        // Whichever photo started the activity page is taken as the page and the other as the
        // contest, so either order passes.
        Intent page = ".ui.ActivityInfoActivity".equals(first.getComponent().getShortClassName()) ? first : second;
        Intent contest = page == first ? second : first;
        assertEquals(".ui.ActivityInfoActivity", page.getComponent().getShortClassName());
        assertEquals(".ui.StockContestActivity", contest.getComponent().getShortClassName());
        Activity info = launch(ActivityInfoActivity.class, page);
        assertTrue(texts(Collections.singletonList(info.getWindow().getDecorView())).contains("新人礼包"));
    }

    /** Types the new guessing's stock code, stock name, period, rise, watch price, text and envelope. */
    static void fillGuessing(Activity home, String... values) {
        // values[i] is typed into fields[i], so arguments must come in this order: code, name,
        // period, rise, watch price, text, envelope; fewer than seven values throw
        // ArrayIndexOutOfBoundsException.
        int[] fields = {R.id.new_send_guessing_stock_code, R.id.new_send_guessing_stock_name,
                R.id.new_send_guessing_period, R.id.new_send_guessing_rise, R.id.new_send_guessing_watch_price,
                R.id.new_send_guessing_edittext, R.id.new_send_guessing_envelope};
        for (int i = 0; i < fields.length; i++) {
            type(home, fields[i], values[i]);
        }
    }

    @Test
    public void sendingAGuessingChecksEachRuleAndOffersWeixinPay() throws Exception {
        Activity home = sendScreen(R.id.discovery_tab_guess, R.id.popup_send_guessing_layout);
        // The send page offers the Weixin pay choice and hides the bank card one.
        assertEquals(View.VISIBLE, home.findViewById(R.id.pay_weixinpay_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.pay_bankcard_layout).getVisibility());

        // The five-digit code is refused first, before the envelope is checked.
        fillGuessing(home, "60003", "招商银行", "5", "8", "20", "看好银行股", "10");
        home.findViewById(R.id.new_guessing_send_btn).performClick();
        idle();
        assertEquals(str(R.string.toast_error_stock_code_null), lastToast());
        // With a six-digit code the code check passes, and the envelope of 10 against the watch
        // price of 20 fails next.
        type(home, R.id.new_send_guessing_stock_code, "600036");
        home.findViewById(R.id.new_guessing_send_btn).performClick();
        idle();
        // The envelope must not be below the watch price.
        assertEquals(str(R.string.toast_error_red_envelope_not_right), lastToast());

        // Unpaid, the guessing is not published; paid, it is, and the guessing list shows it.
        type(home, R.id.new_send_guessing_stock_code, "601318");
        // An envelope equal to the watch price, 20 and 20, passes every check, so sending goes on
        // to payment.
        type(home, R.id.new_send_guessing_envelope, "20");
        // Clears intents recorded earlier, so the wait below sees only the payment's start.
        shadowOf(home).clearNextStartedActivities();
        for (boolean paid : new boolean[]{false, true}) {
            // Each round sets the payment outcome before sending; the unpaid round runs first, so
            // a guessing on the server can only come from the paid round.
            billingPaid(paid);
            home.findViewById(R.id.new_guessing_send_btn).performClick();
            final Activity host = home;
            waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
            launch(WXPayEntryActivity.class, started(home, WXPayEntryActivity.class));
            assertTrue(toastShown(paid ? R.string.toast_pay_success : R.string.toast_pay_cancel));
            // The server's guessing list holds the code only after the paid round.
            assertEquals(paid, ServerApi.getMomentsNewGuessingList(10001, 0).toString().contains("601318"));
        }
        final View tabs = home.findViewById(R.id.home_bottom_tab_menu);
        // The bottom tabs in view again mean the send page has closed after the paid send.
        waitFor(() -> tabs.getVisibility() == View.VISIBLE);
        assertTrue(texts(rows((ListView) home.findViewById(R.id.moments_new_guessing_list_view))).contains("601318"));
    }

    @Test
    public void aNewGuessingIsPaidWithItsEnvelopeNotItsWatchPrice() throws Exception {
        Activity home = sendScreen(R.id.discovery_tab_guess, R.id.popup_send_guessing_layout);
        fillGuessing(home, "601318", "中国平安", "5", "8", "5", "看好保险股", "10");
        // The watch price of 5 is below the envelope of 10, so this guessing passes the checks and
        // goes straight to payment.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.new_guessing_send_btn).performClick();
        final Activity host = home;
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        launch(WXPayEntryActivity.class, started(home, WXPayEntryActivity.class));
        // The author pays the 10.00 envelope; 5.00 is what others pay to watch the code.
        assertEquals(1000, StubState.lastPayAmount());
    }

    @Test
    public void backOnATabAsksFirstAndAsksAgainAfterThreeSeconds() throws Exception {
        Activity home = home();
        // The first back press on a tab only warns with a toast instead of leaving.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(str(R.string.toast_quit_application), lastToast());
        // Four seconds moves the clock past the three-second window, after which no toast is left
        // showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(lastToast());
        // After three seconds a back press asks again instead of leaving the app.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(str(R.string.toast_quit_application), lastToast());
        // isFinishing stays false, so the second press did not close Home either.
        assertTrue(!home.isFinishing());
    }

    @Test
    public void homeRowsOfARefreshedListDoNotOutliveIt() {
        List<LiverItem> livers = new ArrayList<>(Arrays.asList(new LiverItem(new JSONObject()), new LiverItem(new JSONObject())));
        HomeAdapter adapter = new HomeAdapter(context(), livers, new ArrayList<GuessingItem>(),
                new ArrayList<MomentsTopicItem>());
        // getPosition(1) gives the range of the second liver row in the two-liver data.
        IntRange second = adapter.getPosition(1);
        // Replacing the data with a single liver leaves no second liver row.
        adapter.setData(Collections.singletonList(new LiverItem(new JSONObject())), new ArrayList<GuessingItem>(),
                new ArrayList<MomentsTopicItem>());
        // A range taken before setData resolves to null afterwards, not to a liver of the new
        // list.
        assertNull(adapter.getLiverItem(second));
    }
}
