/*
 * Covers the SMS-code flows of the login page and the phone-binding page: quick registration,
 * registration's input checks, password reset, and binding a new phone. getSmsCode asks for a code
 * with the page's button and then types the code that StubState reports for that phone, so each
 * flow uses the exact code the server side kept. The register and reset pages need READ_SMS, so
 * openWithSmsPermission grants it before starting the login page at the requested start page.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.server.StubState;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.widget.CustomAlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Objects;

public class AccountRegisterTest extends TestSupport {

    /** Asks for an SMS code with the page's button and types the code the phone received. */
    static void getSmsCode(View root, String phone) throws Exception {
        type(root, R.id.et_user_phone, phone);
        View smsButton = root.findViewById(R.id.btn_get_sms_code);
        // Remembering the previous code lets the wait tell a newly sent code from one left by an
        // earlier request for the same phone.
        String before = StubState.smsCode(phone);
        smsButton.performClick();
        // The button is disabled as soon as it is clicked, before any answer arrives.
        assertFalse(smsButton.isEnabled());
        // the page tells "code sent" in a dialog once the code's id is kept
        waitFor(() -> !Objects.equals(before, StubState.smsCode(phone))
                && ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        // The code is read again after the wait, so it is the new one.
        type(root, R.id.et_sms_verify, StubState.smsCode(phone));
    }

    /** The login screen as the app opens it, READ_SMS granted (register and reset need it). */
    static UserLoginRegisterActivity openWithSmsPermission(int startPage) {
        // The permission must be granted before launch, because the start page is chosen at
        // creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        // In these tests start_page 100 opens quick registration and 0 opens the login form with
        // its forgot-password link.
        return launch(UserLoginRegisterActivity.class, new Intent().putExtra("start_page", startPage));
    }

    @Test
    public void registerFromSplashQuickRegister() throws Exception {
        UserLoginRegisterActivity activity = openWithSmsPermission(100);
        View root = activity.getWindow().getDecorView();
        getSmsCode(root, "13900000011");
        type(root, R.id.et_password, "abc123");
        type(root, R.id.et_confirm_pwd, "abc123");
        root.findViewById(R.id.btn_register).performClick();
        waitFor(activity::isFinishing);

        // Registration finishes the page with RESULT_OK for whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(StubState.user("13900000011"));
        assertEquals(StubState.user("13900000011").getInt("u_id"), AppPrefs.getUserId(activity));
        // A coupon status of 1 is expected right after a registration.
        assertEquals(1, AppPrefs.getCouponGetStatus(activity));
    }

    @Test
    public void registerChecksPasswordsCodeAndAgreement() throws Exception {
        UserLoginRegisterActivity activity = openWithSmsPermission(100);
        View root = activity.getWindow().getDecorView();
        type(root, R.id.et_user_phone, "13900000012");
        type(root, R.id.et_password, "abc123");
        // Confirmation differs by one character, so the mismatch check fires first.
        type(root, R.id.et_confirm_pwd, "abc124");
        type(root, R.id.et_sms_verify, "1234");
        root.findViewById(R.id.btn_register).performClick();
        assertTrue(toastShown("两次输入的密码不一致"));
        type(root, R.id.et_confirm_pwd, "abc123");
        root.findViewById(R.id.btn_register).performClick();
        // With matching passwords the typed 1234 is still refused, because no code was requested
        // from this page.
        assertTrue(toastShown("请先获取短信验证码"));

        // The agreement box starts checked: one click unchecks it and disables register.
        root.findViewById(R.id.register_user_agreement_check_box).performClick();
        assertFalse(root.findViewById(R.id.btn_register).isEnabled());
        root.findViewById(R.id.register_user_agreement_href).performClick();
        // started checks that the agreement page was asked to open; its intent is not used.
        started(activity, UserAgreementActivity.class);
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() throws Exception {
        registerUser("13900000013");
        UserLoginRegisterActivity activity = openWithSmsPermission(0);
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.forget_password).performClick();
        // Running the main looper lets the reset page finish showing before its fields are typed
        // into.
        shadowOf(Looper.getMainLooper()).idle();
        getSmsCode(root, "13900000013");
        type(root, R.id.et_new_password, "newpass1");
        type(root, R.id.et_confirm_pwd, "newpass1");
        root.findViewById(R.id.btn_reset_password).performClick();

        assertTrue(toastShown("密码重置成功"));
        // After a successful reset the login form is shown again on the same activity.
        assertTrue(root.findViewById(R.id.u_account_phone).isShown());
        type(root, R.id.u_account_phone, "13900000013");
        type(root, R.id.u_account_password, "newpass1");
        root.findViewById(R.id.btn_login).performClick();
        waitFor(activity::isFinishing);
        assertEquals(StubState.user("13900000013").getInt("u_id"), AppPrefs.getUserId(activity));
    }

    /** Binding a phone stores the phone and leaves the rest of the signed-in user as it was. */
    @Test
    public void bindPhoneKeepsTheSignedInUser() throws Exception {
        registerUser("13900000014");
        signIn("13900000014");
        int userId = AppPrefs.getUserId(context());
        VerifyPhoneActivity activity = launch(VerifyPhoneActivity.class, null);
        View root = activity.getWindow().getDecorView();
        // A phone other than the registered one is bound, so the user lookup below proves the
        // phone moved.
        getSmsCode(root, "13900000015");
        root.findViewById(R.id.btn_register).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13900000015", AppPrefs.getUserPhone(activity));
        // The server finds the same user id under the new phone, so binding kept the signed-in
        // account.
        assertEquals(userId, StubState.user("13900000015").getInt("u_id"));
        assertEquals(userId, AppPrefs.getUserId(activity));
        // The login type pref is 0 after binding.
        assertEquals(0, activity.getSharedPreferences("com.syletro.itouhu", 0).getInt("com.syletro.itouhu.current.login.type", -1));
    }
}
