package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends AccountTestBase {

    @Test
    public void loginWithPhoneAndPassword() throws Exception {
        signIn("13800000001", "123456");

        assertEquals("登录成功", lastToast());
        assertEquals(10001, AppPrefs.getUserId(RuntimeEnvironment.getApplication()));
        assertEquals("13800000001", AppPrefs.getUserPhone(RuntimeEnvironment.getApplication()));
        assertEquals("张小明", AppPrefs.getUserNickname(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        UserLoginRegisterActivity activity = Robolectric.buildActivity(UserLoginRegisterActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        type(root, R.id.u_account_phone, "13800000001");
        type(root, R.id.u_account_password, "654321");
        activity.findViewById(R.id.btn_login).performClick();

        assertTrue(toastShown("密码错误"));
        assertFalse(activity.isFinishing());
        assertEquals(-1, AppPrefs.getUserId(activity));
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void loginButtonAndPhoneRules() throws Exception {
        UserLoginRegisterActivity activity = Robolectric.buildActivity(UserLoginRegisterActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        View login = activity.findViewById(R.id.btn_login);
        assertFalse(login.isEnabled());
        type(root, R.id.u_account_phone, "1380000000a");
        type(root, R.id.u_account_password, "12345");
        assertFalse(login.isEnabled());
        type(root, R.id.u_account_password, "123456");
        assertTrue(login.isEnabled());
        login.performClick();

        assertTrue(toastShown("手机号码格式不正确"));
        assertEquals(-1, AppPrefs.getUserId(activity));
    }

    /** The WeChat stand-in answers every login "denied": the user stays signed out. */
    @Test
    public void weixinLoginDeniedLeavesUserSignedOut() throws Exception {
        UserLoginRegisterActivity activity = Robolectric.buildActivity(UserLoginRegisterActivity.class).setup().get();
        activity.findViewById(R.id.weixin_login).performClick();

        assertEquals(WXEntryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        assertEquals(-1, AppPrefs.getUserId(activity));
    }
}
