/*
 * Drives the login page through Robolectric and checks what each sign-in leaves behind in toasts,
 * views and AppPrefs. The cases are a phone-and-password login, a refused password, the rules that
 * enable the login button, and a WeChat login followed by binding a phone. The WeChat case reads
 * the SMS code from StubState, so the right code is known and a wrong one can be typed first on
 * purpose. It then logs in with WeChat a second time and compares that user id with the one from
 * the first login.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.server.StubState;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.wxapi.WXEntryActivity;

import org.junit.Test;

public class AccountLoginTest extends TestSupport {

    @Test
    public void loginWithPhoneAndPassword() throws Exception {
        // 13800000001 is never registered in this class, so the asserts below depend on that user
        // already existing with id 10001 and nickname 张小明.
        signIn("13800000001");

        assertEquals("登录成功", lastToast());
        assertEquals(10001, AppPrefs.getUserId(context()));
        assertEquals("13800000001", AppPrefs.getUserPhone(context()));
        assertEquals("张小明", AppPrefs.getUserNickname(context()));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        UserLoginRegisterActivity activity = launch(UserLoginRegisterActivity.class, null);
        type(activity, R.id.u_account_phone, "13800000001");
        type(activity, R.id.u_account_password, "654321");
        activity.findViewById(R.id.btn_login).performClick();

        assertTrue(toastShown("密码错误"));
        assertFalse(activity.isFinishing());
        // -1 is what AppPrefs.getUserId gives when no one is signed in, as the logout test also
        // shows.
        assertEquals(-1, AppPrefs.getUserId(activity));
        // The button is enabled again after the refused request, so the user can try another
        // password.
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void loginButtonAndPhoneRules() throws Exception {
        UserLoginRegisterActivity activity = launch(UserLoginRegisterActivity.class, null);
        View login = activity.findViewById(R.id.btn_login);
        assertFalse(login.isEnabled());
        type(activity, R.id.u_account_phone, "1380000000a");
        type(activity, R.id.u_account_password, "12345");
        // Five characters keep the button disabled whatever the phone field holds.
        assertFalse(login.isEnabled());
        // Six characters enable the button even though the phone contains a letter, so the phone's
        // format is judged only on click, as the toast below shows.
        type(activity, R.id.u_account_password, "123456");
        assertTrue(login.isEnabled());
        login.performClick();

        assertTrue(toastShown("手机号码格式不正确"));
        assertEquals(-1, AppPrefs.getUserId(activity));
    }

    /** Signs in with WeChat from the login page: WeChat's answer screen hands the profile back to it. */
    private static void weixinLogin() throws Exception {
        UserLoginRegisterActivity login = launch(UserLoginRegisterActivity.class, null);
        shadowOf(login).clearNextStartedActivities(); // the login page's permission request
        login.findViewById(R.id.weixin_login).performClick();
        // Waits until the click has asked to start an activity, so that started can take the
        // intent the login page sent to WeChat's answer screen.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        launch(WXEntryActivity.class, started(login, WXEntryActivity.class));
        // The login page finishing is the sign that the profile came back and was taken in.
        waitFor(login::isFinishing);
    }

    /** A new WeChat user has no phone: becoming a liver asks to bind one, a wrong SMS code first. */
    @Test
    public void weixinLoginThenBindPhone() throws Exception {
        weixinLogin();
        assertEquals("林小微", AppPrefs.getUserNickname(context()));
        // A WeChat user without a bound phone has an empty phone in the prefs, not a missing one.
        assertEquals("", AppPrefs.getUserPhone(context()));

        Activity home = launch(HomeActivity.class, null);
        // Starts recorded so far are dropped, so that started below finds the verification page
        // opened by the clicks.
        shadowOf(home).clearNextStartedActivities();
        click(home, R.id.usercenter_btn_layout);
        click(home, R.id.user_become_liver_layout);
        VerifyPhoneActivity verify = launch(VerifyPhoneActivity.class, started(home, VerifyPhoneActivity.class));
        type(verify, R.id.et_user_phone, "13900000077");
        click(verify, R.id.btn_get_sms_code);
        waitFor(() -> "验证码已发送，请注意查收短信。".equals(dialogMessage()));
        String code = StubState.smsCode("13900000077");
        // Types a code that cannot be right: 4321 when the real code is 1234, else 1234, so the
        // first register click always meets the SMS error.
        type(verify, R.id.et_sms_verify, code.equals("1234") ? "4321" : "1234");
        click(verify, R.id.btn_register);
        assertTrue(toastShown("短信验证码错误"));
        type(verify, R.id.et_sms_verify, code);
        click(verify, R.id.btn_register);
        waitFor(verify::isFinishing);

        // The profile masks the middle four digits of the bound phone, so 13900000077 shows as
        // 139****0077.
        assertEquals("139****0077", text(launch(UserInfoActivity.class, null), R.id.user_info_phone_text));
        // Kept so the second WeChat login can be shown to return the same user rather than create
        // a new one.
        int userId = AppPrefs.getUserId(context());
        // the next WeChat login finds the same user, now with the phone
        weixinLogin();
        assertEquals(userId, AppPrefs.getUserId(context()));
        assertEquals("13900000077", AppPrefs.getUserPhone(context()));
    }
}
