package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.wxapi.WXEntryActivity;

import org.junit.Test;

public class AccountLoginTest extends TestSupport {

    @Test
    public void loginWithPhoneAndPassword() throws Exception {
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
        assertEquals(-1, AppPrefs.getUserId(activity));
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void loginButtonAndPhoneRules() throws Exception {
        UserLoginRegisterActivity activity = launch(UserLoginRegisterActivity.class, null);
        View login = activity.findViewById(R.id.btn_login);
        assertFalse(login.isEnabled());
        type(activity, R.id.u_account_phone, "1380000000a");
        type(activity, R.id.u_account_password, "12345");
        assertFalse(login.isEnabled());
        type(activity, R.id.u_account_password, "123456");
        assertTrue(login.isEnabled());
        login.performClick();

        assertTrue(toastShown("手机号码格式不正确"));
        assertEquals(-1, AppPrefs.getUserId(activity));
    }

    /** The WeChat stand-in answers every login "denied": its answer screen closes, the user stays signed out. */
    @Test
    public void weixinLoginDeniedLeavesUserSignedOut() throws Exception {
        UserLoginRegisterActivity activity = launch(UserLoginRegisterActivity.class, null);
        activity.findViewById(R.id.weixin_login).performClick();
        WXEntryActivity answer = launch(WXEntryActivity.class, started(activity, WXEntryActivity.class));

        assertTrue(answer.isFinishing());
        assertFalse(activity.isFinishing());
        assertEquals(-1, AppPrefs.getUserId(activity));
    }
}
