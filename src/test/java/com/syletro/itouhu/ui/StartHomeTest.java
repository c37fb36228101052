package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.server.BackendStub;
import com.syletro.itouhu.ui.adapter.HomeAdapter;
import com.syletro.itouhu.ui.adapter.IntRange;
import com.syletro.itouhu.ui.item.GuessingItem;
import com.syletro.itouhu.ui.item.LiverItem;
import com.syletro.itouhu.ui.item.MomentsTopicItem;
import com.syletro.itouhu.util.AppPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The start and home jobs, through the app's own screens against the backend stand-in. The
 * screens are looked up by name: until their closure is in the build the tests are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {

    interface Condition {
        boolean holds();
    }

    private Context context;
    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    /** Skips the class until the application and its screens are in the build. */
    @BeforeClass
    public static void screensAreBuilt() {
        for (String name : new String[]{"application.ItouhuApplication", "ui.SplashActivity", "ui.HomeActivity"}) {
            try {
                Class.forName("com.syletro.itouhu." + name);
            } catch (ClassNotFoundException e) {
                Assume.assumeNoException(name + " is not in the build yet", e);
            }
        }
    }

    @Before
    public void setUp() {
        BackendStub.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** Ends the screens of a test, so that the next one starts without their shared state. */
    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : launched) {
            controller.pause().stop().destroy();
        }
    }

    ActivityController<? extends Activity> launch(String name, Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName("com.syletro.itouhu.ui." + name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        launched.add(controller);
        return controller;
    }

    /** Runs the main looper while background work (tasks, the splash delay) goes on. */
    static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The rows of a list, built by its adapter as the list would build them. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    static List<String> texts(List<View> views) {
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            collectTexts(view, texts);
        }
        return texts;
    }

    /** The text of the toast shown last (the app's own toast window). */
    static String lastToast() {
        String text = null;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View toast = root.findViewById(R.id.toast_text);
            if (toast != null) {
                text = ((TextView) toast).getText().toString();
            }
        }
        return text;
    }

    /** A view of any window (activity, dialog, popup) with the given id, the newest first. */
    static View inWindows(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    void signIn(int userId, String nickname, String phone) {
        UserInfo.setUserId(userId);
        UserInfo.setNickName(nickname);
        UserInfo.setPhoneNum(phone);
        AppPrefs.saveUserInfo(context, new UserInfo());
    }

    Activity home() throws Exception {
        final Activity home = launch("HomeActivity", null).get();
        final ListView list = (ListView) home.findViewById(R.id.main_home_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return home;
    }

    /** Signed in, Home's discovery tab, the page of the tab, then the add button's popup entry. */
    Activity sendScreen(int tab, int popupEntry) throws Exception {
        signIn(10001, "张小明", "13800000001");
        Activity home = home();
        home.findViewById(R.id.discovery_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.discovery_add_btn).performClick();
        inWindows(popupEntry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void firstStartShowsTheGuideAndLaterStartsOpenHomeOnce() throws Exception {
        final Activity splash = launch("SplashActivity", null).get();
        final View guide = splash.findViewById(R.id.splash_first_start_layout);
        waitFor(() -> guide.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, guide.getVisibility());
        splash.findViewById(R.id.splash_start_exp).performClick();
        assertEquals(".ui.HomeActivity", started(splash));

        // The next start goes to Home by itself, once, even when the splash is resumed again.
        ActivityController<? extends Activity> again = launch("SplashActivity", null);
        again.pause().resume();
        final Activity second = again.get();
        waitFor(second::isFinishing);
        assertEquals(View.GONE, second.findViewById(R.id.splash_first_start_layout).getVisibility());
        assertEquals(".ui.HomeActivity", started(second));
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started(second));
    }

    @Test
    public void homeTabShowsLiversGuessingsAndTopicsFromTheServer() throws Exception {
        Activity home = home();
        List<String> texts = texts(rows((ListView) home.findViewById(R.id.main_home_list_view)));
        assertTrue(texts.toString(), texts.contains("李明远"));
        // Only a finished or paid guessing shows its stock code.
        assertTrue(texts.toString(), texts.contains("000858"));
        assertTrue(texts.toString(), texts.contains("消费板块能否走出独立行情？"));
    }

    @Test
    public void followingALiverNeedsSignInAndThenToggles() throws Exception {
        Activity home = home();
        ListView list = (ListView) home.findViewById(R.id.main_home_list_view);
        View heart = rows(list).get(1).findViewById(R.id.liver_follow_status);
        heart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.toast_error_user_not_login), lastToast());
        assertEquals(".ui.UserLoginRegisterActivity", started(home));

        signIn(10004, "赵出租", "13800000004");
        home = home();
        list = (ListView) home.findViewById(R.id.main_home_list_view);
        View heartOfWang = null;
        for (View row : rows(list)) {
            if (heartOfWang == null && row.findViewById(R.id.liver_follow_status) != null
                    && texts(Collections.singletonList(row)).contains("王海涛")) {
                heartOfWang = row.findViewById(R.id.liver_follow_status);
            }
        }
        heartOfWang.performClick();
        waitFor(() -> context.getString(R.string.toast_follow_success).equals(lastToast()));
        assertEquals(context.getString(R.string.toast_follow_success), lastToast());
    }

    @Test
    public void discoveryShowsTeamsAndGuessingsAndAPaidCodeShowsInTheList() throws Exception {
        Activity home = home();
        home.findViewById(R.id.discovery_btn_layout).performClick();
        final Activity host = home;
        waitFor(() -> host.findViewById(R.id.t_strategy_company_list) != null
                && ((ListView) host.findViewById(R.id.t_strategy_company_list)).getAdapter() != null);
        assertTrue(texts(rows((ListView) home.findViewById(R.id.t_strategy_company_list))).contains("稳盈投资管理有限公司"));

        home.findViewById(R.id.discovery_tab_guess).performClick();
        waitFor(() -> host.findViewById(R.id.moments_new_guessing_list_view) != null
                && ((ListView) host.findViewById(R.id.moments_new_guessing_list_view)).getAdapter() != null);
        ListView guessings = (ListView) home.findViewById(R.id.moments_new_guessing_list_view);
        assertTrue(texts(rows(guessings)).contains("王海涛"));
        assertTrue(!texts(rows(guessings)).contains("600036"));

        // Paying to see a code is announced with the moment id; the list shows the code then.
        Intent paid = new Intent("com.syletro.itouhu.action.refresh.moments.guessing.pay");
        paid.putExtra("com.syletro.itouhu.extra.stock.code", "600036");
        paid.putExtra("com.syletro.itouhu.extra.moment.id", 701);
        LocalBroadcastManager.getInstance(context).sendBroadcast(paid);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(rows(guessings)).contains("600036"));

        guessings.performItemClick(rows(guessings).get(0), 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(".ui.NewGuessingDetailActivity", detail.getComponent().getShortClassName());
        assertTrue(detail.getIntExtra("id", -1) > 0);
    }

    @Test
    public void sendingACommentaryChecksTheTextAndReturnsToDiscovery() throws Exception {
        Activity home = sendScreen(R.id.discovery_tab_share, R.id.popup_send_commentary_layout);
        View tabs = home.findViewById(R.id.home_bottom_tab_menu);
        assertEquals(View.GONE, tabs.getVisibility());

        home.findViewById(R.id.send_commentary_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.toast_error_content_null), lastToast());

        final String text = "券商放量，明天继续看多";
        ((TextView) home.findViewById(R.id.send_commentary_edittext)).setText(text);
        home.findViewById(R.id.send_commentary_confirm).performClick();
        final View back = tabs;
        waitFor(() -> back.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertTrue(ServerApi.getMomentsContentList(10001, System.currentTimeMillis() / 1000L + 60)
                .toString().contains(text));
    }

    @Test
    public void userCentreShowsTheLiverRowsAndTheirHistory() throws Exception {
        Activity home = home();
        home.findViewById(R.id.usercenter_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.user_center_login_text),
                ((TextView) home.findViewById(R.id.user_center_nickname)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.user_center_today_live_layout).getVisibility());
        home.findViewById(R.id.user_center_setting_layout).performClick();
        assertEquals(".ui.SettingsActivity", started(home));

        signIn(10002, "李明远", "13800000002");
        AppPrefs.setLiverId(context, 201);
        home = home();
        home.findViewById(R.id.usercenter_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_center_today_live_layout).getVisibility());
        home.findViewById(R.id.user_center_history_live_layout).performClick();
        final Activity host = home;
        waitFor(() -> host.findViewById(R.id.history_live_list_view) != null
                && ((ListView) host.findViewById(R.id.history_live_list_view)).getAdapter() != null);
        assertTrue(texts(rows((ListView) home.findViewById(R.id.history_live_list_view))).contains("消费板块的机会"));
    }

    @Test
    public void activityPhotosOpenTheContestAndTheActivityPage() throws Exception {
        launch("SplashActivity", null);
        waitFor(() -> !AppPrefs.getActivityInfo(context).isEmpty());
        Activity home = home();
        // The stored activities come back in no fixed order: one photo opens the contest, the other
        // the activity page.
        home.findViewById(R.id.activity_photo_1).performClick();
        Intent first = shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.activity_photo_2).performClick();
        Intent second = shadowOf(home).getNextStartedActivity();
        Intent page = ".ui.ActivityInfoActivity".equals(first.getComponent().getShortClassName()) ? first : second;
        Intent contest = page == first ? second : first;
        assertEquals(".ui.ActivityInfoActivity", page.getComponent().getShortClassName());
        assertEquals(".ui.StockContestActivity", contest.getComponent().getShortClassName());
        Activity info = launch("ActivityInfoActivity", page).get();
        assertTrue(texts(Collections.singletonList(info.getWindow().getDecorView())).contains("新人礼包"));
    }

    @Test
    public void sendingAGuessingChecksEachRuleAndOffersWeixinPay() throws Exception {
        Activity home = sendScreen(R.id.discovery_tab_guess, R.id.popup_send_guessing_layout);
        assertEquals(View.VISIBLE, home.findViewById(R.id.pay_weixinpay_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.pay_bankcard_layout).getVisibility());

        int[] fields = {R.id.new_send_guessing_stock_code, R.id.new_send_guessing_stock_name,
                R.id.new_send_guessing_period, R.id.new_send_guessing_rise, R.id.new_send_guessing_watch_price,
                R.id.new_send_guessing_edittext, R.id.new_send_guessing_envelope};
        String[] values = {"60003", "招商银行", "5", "8", "20", "看好银行股", "10"};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) home.findViewById(fields[i])).setText(values[i]);
        }
        home.findViewById(R.id.new_guessing_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.toast_error_stock_code_null), lastToast());
        ((TextView) home.findViewById(R.id.new_send_guessing_stock_code)).setText("600036");
        home.findViewById(R.id.new_guessing_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The envelope must not be below the watch price.
        assertEquals(context.getString(R.string.toast_error_red_envelope_not_right), lastToast());
    }

    @Test
    public void backOnATabAsksFirstAndAsksAgainAfterThreeSeconds() throws Exception {
        Activity home = home();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.toast_quit_application), lastToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(lastToast());
        // After three seconds a back press asks again instead of leaving the app.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.toast_quit_application), lastToast());
        assertTrue(!home.isFinishing());
    }

    @Test
    public void homeRowsOfARefreshedListDoNotOutliveIt() {
        List<LiverItem> livers = new ArrayList<>(Arrays.asList(new LiverItem(new JSONObject()), new LiverItem(new JSONObject())));
        HomeAdapter adapter = new HomeAdapter(context, livers, new ArrayList<GuessingItem>(),
                new ArrayList<MomentsTopicItem>());
        IntRange second = adapter.getPosition(1);
        adapter.setData(Collections.singletonList(new LiverItem(new JSONObject())), new ArrayList<GuessingItem>(),
                new ArrayList<MomentsTopicItem>());
        assertNull(adapter.getLiverItem(second));
    }
}
