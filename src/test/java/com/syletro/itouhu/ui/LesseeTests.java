package com.syletro.itouhu.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.server.BackendStub;
import com.syletro.itouhu.util.AppPrefs;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

/**
 * Shared steps of the lessee tests: the backend, a signed-in renter, waiting for background tasks.
 * These tests sit in src/test/pending/java while BaseActivity's closure (other areas' screens) is
 * still excluded from the build; they belong in src/test/java once it compiles.
 */
final class LesseeTests {
    private LesseeTests() {
    }

    /** Starts the backend and signs in 13800000001 (id 10001) the way the login task saves him. */
    static void signIn(Context context) {
        BackendStub.start();
        UserInfo.setUserId(10001);
        UserInfo.setPhoneNum("13800000001");
        UserInfo.setNickName("张小明");
        AppPrefs.saveUserInfo(context, new UserInfo());
    }

    /** The text of the app's toast shown last (CustomToast adds its view to the window manager). */
    static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        android.view.WindowManager wm = (android.view.WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        String text = null;
        for (android.view.View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            android.view.View t = v.findViewById(com.syletro.itouhu.R.id.toast_text);
            if (t != null) {
                text = ((android.widget.TextView) t).getText().toString();
            }
        }
        return text;
    }

    /** Taps a button of the dialog shown last (R.id.dialog_btn_left / dialog_btn_right). */
    static void tapDialog(int buttonId) {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
