/*
 * Exercises the guessing detail screen. Each test posts a new guessing straight through ServerApi,
 * then opens the detail with its id and waits for the load to fill guessingInfo. From there a test
 * guesses the hidden last two digits, uses an experience coupon, opens a rule dialog, or pays to
 * watch through the pay screen and the WXPayEntryActivity it starts. Dialog fragments are found by
 * tag through dialog(), which idles the main looper first so pending fragment transactions are
 * done. A revealed code replaces the masked one and hides the bottom layout.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.wxapi.WXPayEntryActivity;

import org.junit.Test;

public class NewGuessingDetailTest extends TestSupport {

    /** A new guessing by 10005 (code 600519, 1.50 to watch, a 3.00 envelope), sent as the send page sends it. */
    private static int newGuessing() throws Exception {
        // The JSON reply carries the new guessing's id, and each test calls this to get a guessing
        // of its own.
        return ServerApi.sendMomentsNewGuessing(10005, "600519", "贵州茅台", 5, 500, 150, 300, "白酒龙头", null)
                .getInt("guessing_id");
    }

    /** Opened as HomeActivity.onGuessingClick opens it; waits for the detail load. */
    private static NewGuessingDetailActivity open(int id) throws Exception {
        Intent intent = new Intent().putExtra("id", id);
        final NewGuessingDetailActivity activity = launch(NewGuessingDetailActivity.class, intent);
        // guessingInfo is set only once the detail load has landed, so the views checked by the
        // tests are filled by then.
        waitFor(() -> activity.guessingInfo != null);
        return activity;
    }

    private static Fragment dialog(NewGuessingDetailActivity activity, String tag) {
        // Fragment commits run on the main looper, so without idling first, a dialog that was just
        // shown or just dismissed would still be found in its previous state.
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void showsTheGuessing() throws Exception {
        NewGuessingDetailActivity activity = open(newGuessing());
        assertEquals("陈思雨", text(activity, R.id.new_guessing_detail_nickname));
        // Only the first four digits are shown, with the last two masked, and the watch price 150
        // and envelope 300 read as 1.50 and 3.00.
        assertEquals("6005**", text(activity, R.id.new_guessing_detail_stock_code));
        assertEquals("1.50元查看", text(activity, R.id.new_guessing_detail_pay_button_text));
        assertEquals("3.00元红包", text(activity, R.id.new_guessing_detail_red_envelope));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_guessing_detail_bottom_layout).getVisibility());
    }

    @Test
    public void badIdFinishes() {
        // finished in onCreate, so Android does not go on to onResume
        NewGuessingDetailActivity activity = create(NewGuessingDetailActivity.class, null);
        // Created without an intent, the activity has no id extra, and onCreate rejects it with
        // the error toast.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.toast_error_init_guessing_detail), lastToast());
    }

    @Test
    public void rightGuessRevealsTheCode() throws Exception {
        signIn("13800000003");
        final NewGuessingDetailActivity activity = open(newGuessing());
        activity.findViewById(R.id.new_guessing_detail_guess_button).performClick();
        DialogFragment guess = (DialogFragment) dialog(activity, "moments_guess_dialog_fragment");
        // The guess dialog shows the four-digit prefix that is already known, and the user enters
        // only the last two digits.
        assertEquals("6005", ((TextView) guess.getView().findViewById(R.id.guessing_code_prefix)).getText().toString());
        ((EditText) guess.getView().findViewById(R.id.guessing_edittext)).setText("19");
        // "19" completes the posted code, so this commit is a right guess.
        guess.getView().findViewById(R.id.commit_btn).performClick();
        waitFor(() -> dialog(activity, "guessing_guess_success_dialog_fragment") != null);
        assertEquals("600519", text(activity, R.id.new_guessing_detail_stock_code));
        assertEquals(View.GONE, activity.findViewById(R.id.new_guessing_detail_bottom_layout).getVisibility());
    }

    @Test
    public void wrongGuessLocksTheButton() throws Exception {
        signIn("13800000002");
        final NewGuessingDetailActivity activity = open(newGuessing());
        activity.findViewById(R.id.new_guessing_detail_guess_button).performClick();
        DialogFragment guess = (DialogFragment) dialog(activity, "moments_guess_dialog_fragment");
        ((EditText) guess.getView().findViewById(R.id.guessing_edittext)).setText("20");
        // "20" does not complete the code, so this commit brings up the failure dialog.
        guess.getView().findViewById(R.id.commit_btn).performClick();
        waitFor(() -> dialog(activity, "guessing_guess_fail_dialog_fragment") != null);
        // A failed guess disables the guess button, and the code stays masked.
        assertFalse(activity.findViewById(R.id.new_guessing_detail_guess_button).isEnabled());
        assertEquals("6005**", text(activity, R.id.new_guessing_detail_stock_code));
    }

    @Test
    public void couponRevealsTheCode() throws Exception {
        signIn("13800000001");
        // Set before open, so the detail treats this account as holding a coupon.
        AppPrefs.setHasExperienceCoupon(context(), 1);
        final NewGuessingDetailActivity activity = open(newGuessing());
        activity.findViewById(R.id.new_guessing_detail_coupon_button).performClick();
        waitFor(() -> dialog(activity, "guessing_pay_success_dialog_fragment") != null);
        DialogFragment paid = (DialogFragment) dialog(activity, "guessing_pay_success_dialog_fragment");
        assertEquals("贵州茅台", ((TextView) paid.getView().findViewById(R.id.pay_success_stock_name)).getText().toString());
        // Closing the success dialog leaves the detail behind it showing the full code.
        paid.getView().findViewById(R.id.dialog_fragment_close_btn).performClick();
        idle();
        assertEquals("600519", text(activity, R.id.new_guessing_detail_stock_code));
        assertEquals(View.GONE, activity.findViewById(R.id.new_guessing_detail_bottom_layout).getVisibility());
    }

    @Test
    public void ruleDialogsOpenAndClose() throws Exception {
        NewGuessingDetailActivity activity = open(newGuessing());
        activity.findViewById(R.id.new_guessing_detail_compute_rule).performClick();
        DialogFragment rule = (DialogFragment) dialog(activity, "DialogNewGuessingRiseRuleFragment");
        assertEquals(activity.getString(R.string.dialog_title_rise_rule),
                ((TextView) rule.getView().findViewById(R.id.info_dialog_title)).getText().toString());
        rule.getView().findViewById(R.id.info_dialog_close).performClick();
        // dialog() idles before its lookup, so the dismissal has been committed and the fragment
        // is gone.
        assertNull(dialog(activity, "DialogNewGuessingRiseRuleFragment"));
    }

    @Test
    public void paidWatchShowsTheCodeInThePayScreenAndTheDetail() throws Exception {
        signIn("13800000001");
        // Set before any payment starts, so the payment completed below counts as paid.
        billingPaid(true);
        final NewGuessingDetailActivity detail = open(newGuessing());
        detail.findViewById(R.id.new_guessing_detail_pay_button).performClick();
        // Robolectric records started activities instead of running them, so each next screen is
        // launched by hand with the recorded intent.
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        // watch_price travels in hundredths: 150 is shown as "1.50".
        assertEquals(150, payIntent.getIntExtra("watch_price", 0));
        final StockCodeWatchPayActivity pay = launch(StockCodeWatchPayActivity.class, payIntent);
        assertEquals("1.50", text(pay, R.id.stock_code_pay_total_amount));
        pay.findViewById(R.id.stock_code_pay_confirm_button).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // Launching the payment entry with the pay screen's intent completes the payment.
        launch(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity());
        waitFor(() -> pay.getSupportFragmentManager().findFragmentByTag("guessing_pay_success_dialog_fragment") != null);
        DialogFragment paid = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("guessing_pay_success_dialog_fragment");
        assertEquals("600519", ((TextView) paid.getView().findViewById(R.id.pay_success_stock_code)).getText().toString());
        // The detail, still open behind the pay screen, also shows the full code, and the id it
        // holds is the one that was passed to the pay screen.
        assertEquals("600519", text(detail, R.id.new_guessing_detail_stock_code));
        assertEquals(payIntent.getIntExtra("id", 0), detail.guessingId);
        assertEquals(View.GONE, detail.findViewById(R.id.new_guessing_detail_bottom_layout).getVisibility());
        // the stand-in has learnt the payment: the detail opened again shows the code
        assertEquals("600519", text(open(detail.guessingId), R.id.new_guessing_detail_stock_code));
    }
}
