package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.net.model.ActivityInfo;
import com.syletro.itouhu.server.BackendStub;
import com.syletro.itouhu.server.StubState;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the tests share. Each test starts as the app does in a new process, against the backend
 * stand-in back at its seed (Robolectric gives each test fresh preferences and a fresh database);
 * the screens it opened end after it. Helpers: sign-in through the login page, running
 * the main looper while background tasks talk to the stand-in, the app's toasts and dialogs, the
 * screen that an activity starts, the billing stand-ins' switch to paid (unpaid at each test's start).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    private static final List<ActivityController<? extends Activity>> LAUNCHED = new ArrayList<>();

    @Before
    public final void freshStart() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        // a new process has no signed-in user in memory (data.UserInfo's hidden singleton)
        Field user = UserInfo.class.getDeclaredField("instance");
        user.setAccessible(true);
        user.set(null, new UserInfo());
        billingPaid(false);
    }

    /** Switches the billing stand-ins (WeChat pay, Baidu wallet) to answer paid, or back to unpaid. */
    public static void billingPaid(boolean paid) throws Exception {
        Field weixin = Class.forName("com.tencent.mm.sdk.openapi.WXApiStandIn").getDeclaredField("payAnswer");
        weixin.setAccessible(true);
        weixin.setInt(null, paid ? 0 : -2);
        Field wallet = Class.forName("com.baidu.wallet.api.BaiduWallet").getDeclaredField("answerStatus");
        wallet.setAccessible(true);
        wallet.setInt(null, paid ? 0 : 2);
    }

    /** Ends the screens of the test, so that their receivers hear nothing of the next one. */
    @After
    public final void endScreens() {
        List<ActivityController<? extends Activity>> launched = new ArrayList<>(LAUNCHED);
        LAUNCHED.clear();
        for (ActivityController<? extends Activity> controller : launched) {
            controller.pause().stop().destroy();
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static String str(int id) {
        return context().getString(id);
    }

    /** Opens the screen with the intent (its extras, or one the app started), as Android does. */
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return open(screen, intent, true);
    }

    /** Only creates the screen: Android goes no further with one that finishes in onCreate. */
    public static <T extends Activity> T create(Class<T> screen, Intent intent) {
        return open(screen, intent, false);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent, boolean setup) {
        Intent start = intent == null ? new Intent() : new Intent(intent);
        ActivityController<T> controller = Robolectric.buildActivity(screen, start.setClass(context(), screen));
        LAUNCHED.add(setup ? controller.setup() : controller.create());
        idle();
        return controller.get();
    }

    /** Signs in through the app's login page (password 123456); the user's id. */
    public static int signIn(String phone) throws Exception {
        UserLoginRegisterActivity login = launch(UserLoginRegisterActivity.class, null);
        type(login, R.id.u_account_phone, phone);
        type(login, R.id.u_account_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        shadowOf(login).clearNextStartedActivities(); // the login page's permission request
        return AppPrefs.getUserId(login);
    }

    /** Registers a new user with the password 123456, as the register page does. */
    public static void registerUser(String phone) throws Exception {
        int msgId = ServerApi.getSmsCode(phone).optInt("msg_id");
        ServerApi.registerByPhone(phone, NetworkUtils.md5("123456"), 0, StubState.smsCode(phone), msgId, "");
    }

    /** Fetches the ad config from the stand-in and stores its activities as the splash's AdInfoThread does. */
    public static void storeAdConfig() throws Exception {
        AppPrefs.setActivityInfo(context(), ActivityInfo.toStringSet(ActivityInfo.parseList(SplashActivity.fetchAdConfig())));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks talk to the stand-in). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached; toasts: " + toasts());
            }
            Thread.sleep(10);
        }
    }

    /** Texts of the app's own toasts (CustomToast windows) now on screen, the newest last. */
    public static List<String> toasts() {
        WindowManager wm = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        List<String> texts = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            TextView text = v.findViewById(R.id.toast_text);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The text of the toast shown last, or null. */
    public static String lastToast() {
        idle();
        List<String> texts = toasts();
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    /** Whether a toast with the text shows, waiting for background tasks a while. */
    public static boolean toastShown(String text) throws Exception {
        try {
            waitFor(() -> toasts().contains(text));
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    public static boolean toastShown(int resId) throws Exception {
        return toastShown(str(resId));
    }

    /** The message of the app's alert dialog on screen, or null. */
    public static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.dialog_message);
        return message == null ? null : message.getText().toString();
    }

    /** Taps a view of the dialog shown last (e.g. R.id.dialog_btn_left / dialog_btn_right). */
    public static void clickDialog(int viewId) {
        ShadowDialog.getLatestDialog().findViewById(viewId).performClick();
        idle();
    }

    /** Taps the view of the dialog shown last that shows the text (e.g. a picker's 确定). */
    public static void clickDialogText(String label) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /**
     * The next screen that the activity started, checked to be the given one; the system's screens
     * (a permission request, no component) are passed over and a screen still to come is waited for.
     */
    public static Intent started(Activity from, Class<? extends Activity> screen) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            do {
                next[0] = shadowOf(from).getNextStartedActivity();
            } while (next[0] != null && next[0].getComponent() == null);
            return next[0] != null;
        });
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    /** The text of the view, or null while the screen has no such view. */
    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    public static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    public static void type(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    /** The visible texts of the views and their children. */
    public static List<String> texts(List<View> views) {
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            collectTexts(view, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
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
    public static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }
}
