package com.syletro.itouhu.ui;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import java.util.function.BooleanSupplier;

/** Sign-in, waiting for background tasks, and reading toasts and dialogs, for the wallet tests. */
final class WalletTestSupport {
    private WalletTestSupport() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in through the server's login and stores the answer as the login task does. */
    static int signIn(String phone) throws Exception {
        BackendStub.start();
        JSONObject jo = ServerApi.loginByPhone(phone, NetworkUtils.md5("123456"), "");
        UserInfo.setUserId(jo.optInt("u_id"));
        UserInfo.setPhoneNum(jo.optString("u_pn"));
        UserInfo.setUserType(jo.optInt("u_t"));
        UserInfo.setCertificationStatus(jo.optInt("u_pc", -1));
        UserInfo.setCertificationId(jo.optString("u_idn", ""));
        UserInfo.setCertificationName(jo.optString("u_idnm", ""));
        AppPrefs.saveUserInfo(app(), new UserInfo());
        return jo.optInt("u_id");
    }

    /** Runs the main looper until the condition holds, giving background tasks time. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    static List<String> toasts() {
        shadowOf(getMainLooper()).idle();
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        List<String> texts = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            TextView text = (TextView) v.findViewById(R.id.toast_text);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString() : null;
    }

    static void clickDialog(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the six-box password input one character at a time, as a keyboard does. */
    static void typePassword(View root, String password) {
        EditText input = (EditText) root.findViewById(R.id.input_passwd_et);
        for (char c : password.toCharArray()) {
            input.append(String.valueOf(c));
        }
    }
}
