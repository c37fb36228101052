package com.syletro.itouhu.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.server.BackendStub;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the live tests: sign-in as the login task stores it, waiting for background
 * tasks, the app's own toasts and dialogs. These tests sit in src/test/pending/java while the
 * application class and BaseActivity's closure (other areas' screens) are still excluded from the
 * build; they belong in src/test/java once those compile.
 */
public final class LiveTestSupport {
    private LiveTestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in at the backend stand-in and stores the answer the way the app's login task does. */
    public static void signIn(String phone) throws Exception {
        BackendStub.start();
        JSONObject jo = ServerApi.loginByPhone(phone, NetworkUtils.md5("123456"), "");
        UserInfo user = new UserInfo();
        UserInfo.setUserId(jo.optInt("u_id"));
        UserInfo.setPhoneNum(jo.optString("u_pn"));
        UserInfo.setNickName(jo.optString("u_nn"));
        UserInfo.setHead(jo.optString("u_head"));
        AppPrefs.saveUserInfo(context(), user);
        AppPrefs.saveLiverInfo(context(), user.parseLiverInfo(jo));
    }

    /** Runs the main looper until the given condition holds (at most 10 s). */
    public static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached; toasts: " + toasts());
    }

    /** Texts of the app's own toasts (CustomToast windows) now on screen. */
    public static List<String> toasts() {
        WindowManager wm = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        List<String> texts = new ArrayList<>();
        for (View v : shadow.getViews()) {
            TextView text = v.findViewById(R.id.toast_text);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    public static boolean toastShown(int resId) {
        shadowOf(Looper.getMainLooper()).idle();
        return toasts().contains(context().getString(resId));
    }

    /** Taps a button of the dialog shown last (the app's CustomAlertDialog or a DialogFragment's). */
    public static void clickInLatestDialog(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(viewId).performClick();
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
