/*
 * Drives the stock-code watch payment screen through its confirm button. With a signed-in user and
 * a price, it creates an order, shows a pay dialog and starts WXPayEntryActivity, whose launch
 * here carries the payment's answer back. With no user it opens the login page, and with a zero
 * price it does nothing. Payments answer unpaid, as TestSupport sets them before each test.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.syletro.itouhu.R;
import com.syletro.itouhu.wxapi.WXPayEntryActivity;

import org.junit.Test;

import java.util.Collections;

public class StockCodeWatchPayTest extends TestSupport {

    /** Opened with the extras that the guessing detail's pay button sends. */
    private static StockCodeWatchPayActivity open(int price) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", 701);
        bundle.putString("stock_code", "6000**");
        bundle.putInt("watch_price", price);
        Intent intent = new Intent().putExtras(bundle);
        // launch copies the intent and points it at the activity, so these extras arrive as if
        // another screen had sent them.
        return launch(StockCodeWatchPayActivity.class, intent);
    }

    @Test
    public void weixinPayCancelledByTheUser() throws Exception {
        signIn("13800000001");
        final StockCodeWatchPayActivity activity = open(200);
        activity.findViewById(R.id.stock_code_pay_confirm_button).performClick();
        assertTrue(activity.payDialog.isShowing());
        // the order is created, then WeChat is asked to pay: it answers through WXPayEntryActivity
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent answer = started(activity, WXPayEntryActivity.class);
        assertFalse(activity.orderNo.isEmpty());
        // Launching the started intent is what delivers the payment's answer, and no toast shows
        // before it.
        launch(WXPayEntryActivity.class, answer);
        assertEquals(activity.getString(R.string.toast_pay_cancel), lastToast());
        assertFalse(activity.payDialog.isShowing());

        // a second try: its one answer is heard once (one more toast, not two)
        activity.findViewById(R.id.stock_code_pay_confirm_button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        launch(WXPayEntryActivity.class, started(activity, WXPayEntryActivity.class));
        // toasts() lists every toast still on screen, so the first cancel plus one new one makes
        // 2; a third would mean the answer reached the screen twice.
        assertEquals(2, Collections.frequency(toasts(), activity.getString(R.string.toast_pay_cancel)));
    }

    @Test
    public void payNeedsSignInAndAPrice() throws Exception {
        StockCodeWatchPayActivity activity = open(200);
        activity.findViewById(R.id.stock_code_pay_confirm_button).performClick();
        // Without a signed-in user the tap goes to the login page instead of creating an order.
        started(activity, UserLoginRegisterActivity.class);
        signIn("13800000001");
        activity = open(0);
        activity.findViewById(R.id.stock_code_pay_confirm_button).performClick();
        // With a price of 0 the tap neither builds the dialog nor starts any screen.
        assertNull(activity.payDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
