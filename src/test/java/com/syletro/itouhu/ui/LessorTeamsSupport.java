package com.syletro.itouhu.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.server.BackendStub;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import org.json.JSONObject;
import org.junit.Assume;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Helpers of the lessor and team screen tests. The screens are named by class name, so that the
 * tests compile while a screen's closure is still out of the build; such a test is skipped.
 */
final class LessorTeamsSupport {
    private LessorTeamsSupport() {
    }

    /** Robolectric's runner, skipping the tests while the app's application class is out of the build. */
    public static final class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected boolean isIgnored(FrameworkMethod method) {
            try {
                Class.forName("com.syletro.itouhu.application.ItouhuApplication", false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                return true;
            }
            return super.isIgnored(method);
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in the seed user the way the login task stores him. */
    static void signIn(String phone) throws Exception {
        BackendStub.start();
        JSONObject jo = ServerApi.loginByPhone(phone, NetworkUtils.md5("123456"), "");
        UserInfo.setUserId(jo.optInt("u_id"));
        UserInfo.setPhoneNum(jo.optString("u_pn"));
        UserInfo.setUserType(jo.optInt("u_t"));
        UserInfo.setNickName(jo.optString("u_nn"));
        AppPrefs.saveUserInfo(context(), new UserInfo());
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screen(String name) {
        try {
            return (Class<? extends Activity>) Class.forName("com.syletro.itouhu.ui." + name);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException(name + " is not in the build yet", e);
            return null;
        }
    }

    static Activity launch(String name, Intent extras) {
        Intent intent = new Intent(context(), screen(name));
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen(name), intent).setup();
        idle();
        return c.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks talk to the stand-in). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    static String str(int id) {
        return context().getString(id);
    }

    /** Fills a first step (name, phone, email), picks the picker's first city and goes on. */
    static void fillFirstStep(Activity a, int[] ids, String name, String phone, String email) {
        type(a, ids[0], name);
        type(a, ids[1], phone);
        type(a, ids[2], email);
        click(a, ids[3]);
        clickDialogText("确定");
        click(a, ids[4]);
    }

    static View view(Activity a, int id) {
        return a.findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    /** The message of the app's alert dialog on screen, or null. */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.dialog_message)).getText().toString();
    }

    static void clickDialog(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        idle();
    }

    /** Taps the text view of the latest dialog that shows the given text (e.g. a picker's 确定). */
    static void clickDialogText(String label) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** True when a toast of the app (added to the window manager) shows the given text. */
    static boolean toastShown(String message) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (Object v : (List<?>) views.get(instance)) {
            View t = ((View) v).findViewById(R.id.toast_text);
            if (t instanceof TextView && message.equals(((TextView) t).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
