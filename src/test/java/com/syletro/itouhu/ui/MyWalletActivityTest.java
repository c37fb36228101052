/*
 * Drives the wallet screen under Robolectric and checks what it shows against what ServerApi and
 * the server stub state report before and after each action. Each test signs in one account and
 * opens the wallet through open(), which waits for the balance load. It then clicks into
 * withdrawal, setting, modifying or finding the pay password, or the balance detail. Password
 * inputs are fed through typePassword one digit at a time. The server keeps money as an integer in
 * hundredths, so a typed 0.59 is checked as a drop of 59.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.server.StubState;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.time.Duration;

import org.junit.Test;

public class MyWalletActivityTest extends TestSupport {

    private MyWalletActivity open() throws Exception {
        MyWalletActivity activity = launch(MyWalletActivity.class, null);
        // The wait ends only once the balance label has left its initial 0.00, so the accounts
        // opened here need a non-zero balance for this condition to be met.
        waitFor(() -> !text(activity, R.id.wallet_account_balance).equals("0.00"));
        return activity;
    }

    @Test
    public void overviewShowsTheAmounts() throws Exception {
        int uid = signIn("13800000004");
        MyWalletActivity activity = open();
        // u_ab is an integer in hundredths, shown with two decimals: 1234 gives 1234 / 100.0 =
        // 12.34, formatted as "12.34".
        int balance = ServerApi.getAccountBalance(uid).getInt("u_ab");
        assertEquals(String.format("%.2f", balance / 100.0), text(activity, R.id.wallet_account_balance));
        assertEquals("27.00", text(activity, R.id.wallet_total_income));
        // The overview load is expected to have stored this account's pay-password flag in the
        // app's preferences.
        assertTrue(AppPrefs.isPayPasswdSet(activity));
    }

    @Test
    public void withdrawWithThePayPassword() throws Exception {
        int uid = signIn("13800000001");
        int before = ServerApi.getAccountBalance(uid).getInt("u_ab");
        MyWalletActivity activity = open();
        activity.findViewById(R.id.wallet_withdraw_layout).performClick();
        clickDialog(R.id.dialog_btn_left); // the notice: "have known"
        // The confirm button exists only once the withdraw form has replaced the overview.
        waitFor(() -> activity.findViewById(R.id.withdraw_confirm_btn) != null);
        assertEquals("尾号5678", text(activity, R.id.withdraw_bankcard_post_number));
        type(activity, R.id.withdraw_balance_want, "0.59");
        activity.findViewById(R.id.withdraw_confirm_btn).performClick();
        // The pay-password DialogFragment is shown asynchronously, so it is awaited by its tag
        // before it is looked up.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("input_pay_passwd_dialog_fragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("input_pay_passwd_dialog_fragment");
        // The password input is in the dialog's own window, so it is searched from that window's
        // decor view and not from the activity.
        typePassword(dialog.getDialog().getWindow().getDecorView(), "666666");
        assertTrue(toastShown("提现申请已提交"));
        // A typed 0.59 must cost exactly 59 hundredths on the server, and the form's
        // available-balance label shows the new figure: 1000 before gives 941 and "9.41".
        assertEquals(before - 59, ServerApi.getAccountBalance(uid).getInt("u_ab"));
        assertEquals(String.format("可提现余额%.2f元", (before - 59) / 100.0), text(activity, R.id.withdraw_valid_balance));

        // one withdrawal a day: the check's 10011 shows the daily-limit dialog
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        // Back on the withdraw form returns to the overview, whose withdraw entry is awaited
        // before it is clicked a second time.
        waitFor(() -> activity.findViewById(R.id.wallet_withdraw_layout) != null);
        activity.findViewById(R.id.wallet_withdraw_layout).performClick();
        waitFor(() -> "今日提现次数已达上限，请明天再试。".equals(dialogMessage()));
    }

    /** The withdraw page of the owner (13800000004), who has seen its notice before. */
    private MyWalletActivity openWithdraw() throws Exception {
        signIn("13800000004");
        // Marked before launching, so the withdraw click opens the form straight away, without the
        // notice dialog that withdrawWithThePayPassword has to dismiss.
        AppPrefs.markWithdrawLearned(context());
        MyWalletActivity activity = open();
        activity.findViewById(R.id.wallet_withdraw_layout).performClick();
        waitFor(() -> activity.findViewById(R.id.withdraw_confirm_btn) != null);
        return activity;
    }

    @Test
    public void withdrawAmountAndPasswordAreChecked() throws Exception {
        MyWalletActivity activity = openWithdraw();
        EditText amount = (EditText) activity.findViewById(R.id.withdraw_balance_want);
        // With the amount field left empty, the first check fails as a zero amount.
        activity.findViewById(R.id.withdraw_confirm_btn).performClick();
        assertEquals("提现金额必须大于0", lastToast());
        // An amount far above the balance passes the zero check and fails the balance check.
        amount.setText("99999");
        activity.findViewById(R.id.withdraw_confirm_btn).performClick();
        assertEquals("提现金额不能超过可提现余额", lastToast());
        // One unit is above zero and within the balance, so the flow goes on to ask for the pay
        // password.
        amount.setText("1");
        activity.findViewById(R.id.withdraw_confirm_btn).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("input_pay_passwd_dialog_fragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("input_pay_passwd_dialog_fragment");
        typePassword(dialog.getDialog().getWindow().getDecorView(), "123123");
        // Only the prefix is matched, so any text the screen adds after the wrong-password message
        // does not affect the test.
        waitFor(() -> toasts().stream().anyMatch(t -> t.startsWith("支付密码错误")));
    }

    @Test
    public void withdrawAmountOfOnlyAPointCountsAsZero() throws Exception {
        MyWalletActivity activity = openWithdraw();
        ((EditText) activity.findViewById(R.id.withdraw_balance_want)).setText(".");
        // A lone point does not fail as a malformed number; it is taken as zero and gets the same
        // toast as an empty amount.
        activity.findViewById(R.id.withdraw_confirm_btn).performClick();
        assertEquals("提现金额必须大于0", lastToast());
    }

    @Test
    public void noPayPasswordLeadsToSettingOne() throws Exception {
        // This account has no pay password yet, so the withdraw click raises the set-one dialog
        // instead of opening the form.
        int uid = signIn("13800000002");
        AppPrefs.markWithdrawLearned(context());
        MyWalletActivity activity = open();
        activity.findViewById(R.id.wallet_withdraw_layout).performClick();
        waitFor(() -> "您还没有设置支付密码，设置后才能提现。".equals(dialogMessage()));
        // The right button accepts the offer and opens the six-digit input.
        clickDialog(R.id.dialog_btn_right);
        waitFor(() -> activity.findViewById(R.id.input_passwd_et) != null);
        typePassword(activity.findViewById(R.id.input_passwd_layout), "135790");
        assertTrue(toastShown("支付密码设置成功"));
        // Status 1 from the server shows that the password was stored there, not only reported as
        // set by a toast.
        assertEquals(1, ServerApi.queryPayPasswordStatus(uid));
        // The modify entry appearing shows that the screen has moved on to pay settings after the
        // setting succeeded.
        waitFor(() -> activity.findViewById(R.id.wallet_pay_modify_password_layout) != null);
    }

    @Test
    public void modifyPayPassword() throws Exception {
        signIn("13800000004");
        MyWalletActivity activity = open();
        activity.findViewById(R.id.wallet_pay_setting_layout).performClick();
        waitFor(() -> activity.findViewById(R.id.wallet_pay_modify_password_layout) != null);
        activity.findViewById(R.id.wallet_pay_modify_password_layout).performClick();
        waitFor(() -> activity.findViewById(R.id.input_passwd_et) != null);
        // A wrong current password keeps the input on its first step.
        typePassword(activity.findViewById(R.id.input_passwd_layout), "000000");
        waitFor(() -> toasts().stream().anyMatch(t -> t.startsWith("支付密码错误")));
        // The right current password switches the same input to asking for the new one, as its
        // title shows.
        typePassword(activity.findViewById(R.id.input_passwd_layout), "666666");
        waitFor(() -> "请设置新的支付密码".equals(text(activity, R.id.input_passwd_tips_title)));
        // Reusing the current password as the new one is accepted.
        typePassword(activity.findViewById(R.id.input_passwd_layout), "666666");
        assertTrue(toastShown("支付密码设置成功"));
        waitFor(() -> activity.findViewById(R.id.wallet_pay_find_password_layout) != null);
    }

    @Test
    public void balanceDetailListsTheRecords() throws Exception {
        signIn("13800000004");
        MyWalletActivity activity = open();
        // Key 3 of the wallet opens the balance detail list directly.
        activity.onKeyClick(3);
        waitFor(() -> activity.findViewById(R.id.balance_detail_item_amount) != null);
        // The first tab's top record is -10.00; the center tab holds the +27.00 that the overview
        // also shows as total income, with the sender's phone masked.
        assertEquals("-10.00", text(activity, R.id.balance_detail_item_amount));
        activity.findViewById(R.id.balance_detail_list_tab_center).performClick();
        waitFor(() -> "+27.00".equals(text(activity, R.id.balance_detail_item_amount)));
        assertEquals("来自138****0001", text(activity, R.id.balance_detail_item_title));
    }

    @Test
    public void findPayPasswordWithIdAndSmsCode() throws Exception {
        int uid = signIn("13800000001");
        // Granted to the application before the screen opens, so the find-password flow's
        // permission check for reading SMS passes.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_SMS);
        MyWalletActivity activity = open();
        activity.findViewById(R.id.wallet_pay_setting_layout).performClick();
        waitFor(() -> activity.findViewById(R.id.wallet_pay_find_password_layout) != null);
        activity.findViewById(R.id.wallet_pay_find_password_layout).performClick();
        waitFor(() -> activity.findViewById(R.id.forget_first_step_identify_card_et) != null);
        type(activity, R.id.forget_first_step_identify_card_et, "110101199003074514");
        // The action-bar right button moves from the ID-card step on to sending the SMS code.
        activity.findViewById(R.id.ab_right_btn).performClick();
        waitFor(() -> "验证码已发送，请注意查收短信。".equals(dialogMessage()));
        clickDialog(R.id.dialog_btn_center);
        // The code comes from the server stub state for this phone, so it is the one the server
        // sent.
        type(activity, R.id.forget_second_step_sms_code_et, StubState.smsCode("13800000001"));
        activity.findViewById(R.id.ab_right_btn).performClick();
        waitFor(() -> activity.findViewById(R.id.forget_third_step_layout).getVisibility() == View.VISIBLE);

        // the resend countdown goes on at one second a second
        int left = seconds(text(activity, R.id.forget_second_step_get_sms_code_btn));
        // idleFor moves the main looper's clock on by one second and runs what falls due, so the
        // countdown ticks exactly once, for example from 59 to 58.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(left - 1, seconds(text(activity, R.id.forget_second_step_get_sms_code_btn)));

        typePassword(activity.findViewById(R.id.forget_third_step_passwd_view), "666666");
        assertTrue(toastShown("支付密码设置成功"));
        // Verifying the MD5 of the new password on the server reports rest_count 5, showing that
        // the reset stored the new password there.
        assertEquals(5, ServerApi.verifyPayPassword(uid, NetworkUtils.md5("666666")).getInt("rest_count"));
    }

    /** Types into the six-box password input one character at a time, as a keyboard does. */
    private static void typePassword(View root, String password) {
        // Each append fires its own text change, as one key press would; setting all six
        // characters in a single call would deliver them as one change.
        EditText input = (EditText) root.findViewById(R.id.input_passwd_et);
        for (char c : password.toCharArray()) {
            input.append(String.valueOf(c));
        }
    }

    private static int seconds(String countdown) {
        // Strips every non-digit and parses what is left, so a label reading "58s" gives 58; a
        // label with no digit makes parseInt throw NumberFormatException.
        return Integer.parseInt(countdown.replaceAll("\\D", ""));
    }
}
