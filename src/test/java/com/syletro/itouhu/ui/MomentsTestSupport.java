package com.syletro.itouhu.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.server.BackendStub;
import com.syletro.itouhu.util.AppPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the moments tests share: the backend stand-in, a signed-in user, waiting for tasks, the last
 * toast. These tests sit in src/test/pending/java while BaseActivity's closure (other areas' screens)
 * is still excluded from the build; they belong in src/test/java once it compiles.
 */
final class MomentsTestSupport {
    private MomentsTestSupport() {
    }

    static Context context() {
        BackendStub.start();
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a user the way the login task does. */
    static void signIn(int userId, String nickname) {
        UserInfo.setUserId(userId);
        UserInfo.setNickName(nickname);
        AppPrefs.saveUserInfo(context(), new UserInfo());
    }

    /** Runs the main looper until the condition holds (background tasks call the stand-in). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The text of the newest CustomToast (ToastHelper shows those), or null. */
    static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager wm = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            TextView text = (TextView) views.get(i).findViewById(R.id.toast_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    static Callable<Boolean> toastIs(final String text) {
        return () -> text.equals(lastToast());
    }
}
