package com.syletro.itouhu.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.server.BackendStub;
import com.syletro.itouhu.server.StubState;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the account tests: the backend stand-in, waiting for tasks, the app's toasts. */
public abstract class AccountTestBase {

    @Before
    public void startBackend() {
        BackendStub.start();
    }

    /** Runs the main looper until the condition holds (background tasks talk to the stand-in). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast the app's CustomToast put on the window manager. */
    static String lastToast() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            TextView text = views.get(i).findViewById(R.id.toast_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    /** Waits until a toast with this text shows, and tells whether it did. */
    static boolean toastShown(String text) throws InterruptedException {
        waitFor(() -> text.equals(lastToast()));
        return text.equals(lastToast());
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Registers a new user with the password 123456 through the app's API, as the register page does. */
    static void registerUser(String phone) throws Exception {
        int msgId = ServerApi.getSmsCode(phone).optInt("msg_id");
        ServerApi.registerByPhone(phone, "e10adc3949ba59abbe56e057f20f883e", 0, StubState.smsCode(phone), msgId, "");
    }

    /** Signs in through the login page, where BaseActivity.checkLogin sends a signed-out user. */
    static void signIn(String phone, String password) throws Exception {
        UserLoginRegisterActivity login = Robolectric.buildActivity(UserLoginRegisterActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        type(root, R.id.u_account_phone, phone);
        type(root, R.id.u_account_password, password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }
}
