/*
 * Checks the settings page for a freshly signed-in user: changing the password and its checks, the
 * notification switch, the about page, the update check and logout. The server row from StubState
 * confirms that passwords are stored as NetworkUtils.md5 of the text, which stays the md5 of
 * 123456 when a change is refused. The last test opens each web page activity and compares the
 * address it loaded, without its query part.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.server.StubState;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import org.junit.Test;

public class AccountSettingsTest extends TestSupport {

    /**
     * Each caller passes its own phone, so tests never share a server user.
     */
    static SettingsActivity openSettings(String phone) throws Exception {
        registerUser(phone);
        signIn(phone);
        return launch(SettingsActivity.class, null);
    }

    static void modifyPassword(View root, String old, String fresh, String confirm) {
        root.findViewById(R.id.setting_modify_passwd_layout).performClick();
        // Idling lets the password page appear before its fields are found.
        idle();
        type(root, R.id.et_old_password, old);
        type(root, R.id.et_new_password, fresh);
        type(root, R.id.et_confirm_pwd, confirm);
        root.findViewById(R.id.btn_modify_password).performClick();
    }

    @Test
    public void changePassword() throws Exception {
        SettingsActivity activity = openSettings("13900000031");
        View root = activity.getWindow().getDecorView();
        // The phone is masked to its first three and last four digits.
        assertEquals("139****0031", text(root, R.id.setting_phone_text));
        modifyPassword(root, "123456", "abc123!", "abc123!");

        assertTrue(toastShown("密码修改成功"));
        assertEquals(NetworkUtils.md5("abc123!"), StubState.user("13900000031").optString("u_pwd"));
        // A successful change returns to the main settings layout.
        assertTrue(root.findViewById(R.id.setting_main_layout).isShown());
    }

    @Test
    public void changePasswordChecksTheNewOne() throws Exception {
        SettingsActivity activity = openSettings("13900000032");
        View root = activity.getWindow().getDecorView();
        modifyPassword(root, "123456", "", "");
        assertTrue(toastShown("请输入新密码"));
        type(root, R.id.et_new_password, "abc123");
        type(root, R.id.et_confirm_pwd, "abc124");
        root.findViewById(R.id.btn_modify_password).performClick();
        assertTrue(toastShown(activity.getString(R.string.toast_passwd_mismatch)));
        // The stored hash still matches 123456, the password the signed-in user had, so neither
        // refused attempt reached the server.
        assertEquals(NetworkUtils.md5("123456"), StubState.user("13900000032").optString("u_pwd"));
    }

    /**
     * Gives the resource id the switch's drawable was made from, which tells the on icon from the
     * off icon.
     */
    static int switchIcon(View root) {
        return shadowOf(((ImageView) root.findViewById(R.id.setting_notification_switch)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void notificationSwitchAboutAndUpdateCheck() throws Exception {
        SettingsActivity activity = openSettings("13900000033");
        View root = activity.getWindow().getDecorView();
        // Notifications start enabled for a new user.
        assertEquals(R.drawable.ic_switch_on, switchIcon(root));
        root.findViewById(R.id.setting_notification_layout).performClick();
        assertFalse(AppPrefs.isNotificationEnabled(activity));
        assertEquals(R.drawable.ic_switch_off, switchIcon(root));
        root.findViewById(R.id.setting_notification_layout).performClick();
        assertTrue(AppPrefs.isNotificationEnabled(activity));
        assertEquals(R.drawable.ic_switch_on, switchIcon(root));

        root.findViewById(R.id.setting_about_layout).performClick();
        idle();
        assertEquals("版本 2.0.0", text(root, R.id.setting_about_version));
        // The title bar's back area returns from the about page to the main settings layout.
        activity.findViewById(R.id.ab_left_hot_area).performClick();
        assertTrue(root.findViewById(R.id.setting_main_layout).isShown());

        root.findViewById(R.id.setting_check_update_layout).performClick();
        assertTrue(toastShown("已是最新版本"));
    }

    @Test
    public void logout() throws Exception {
        SettingsActivity activity = openSettings("13900000034");
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.setting_logout_layout).performClick();

        assertTrue(toastShown("已退出登录"));
        // Logout clears the stored user id to -1 and hides the logout row.
        assertEquals(-1, AppPrefs.getUserId(activity));
        assertEquals("未登录，请先登录", text(root, R.id.setting_phone_text));
        assertFalse(root.findViewById(R.id.setting_logout_layout).isShown());
    }

    @Test
    public void webPagesLoadTheirAddresses() throws Exception {
        assertEquals("http://www.helpdesk.example/app_web/user_help.html",
                loadedUrl(HelpActivity.class, R.id.activity_webview));
        assertEquals("http://www.agreement-host.example/app_web/user_agreement.html",
                loadedUrl(UserAgreementActivity.class, R.id.user_agreement_webview));
        assertEquals("http://www.guessing-app.example/app_web/risk_tip.html",
                loadedUrl(RiskTipActivity.class, R.id.risk_tip_webview));
        assertEquals("http://www.guessing-app.example/app_web/platform_exceptions.html",
                loadedUrl(PlatformExceptionsActivity.class, R.id.platform_exceptions_webview));
    }

    /**
     * Cuts the last loaded URL at "?=" so the comparison ignores the query. A URL without "?="
     * gives an indexOf of -1 and makes substring throw.
     */
    static String loadedUrl(Class<? extends Activity> page, int webViewId) {
        Activity activity = launch(page, null);
        String url = shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
        return url.substring(0, url.indexOf("?="));
    }
}
