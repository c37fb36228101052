/*
 * Opens the liver subscription screen with a liver id, a nickname and a follow status. With status
 * 0 it loads the month, season and year prices and works out a total from the chosen mode and
 * count. It then pays through WXPayEntryActivity, which answers unpaid. With status 2 it shows the
 * detail of an existing subscription instead.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syletro.itouhu.R;
import com.syletro.itouhu.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Subscribing to a liver: prices, the count rules, the WeChat payment (answered unpaid), the detail. */
public class SubscribeLiverTest extends TestSupport {

    private static SubscribeLiverActivity open(int followStatus) {
        Intent intent = new Intent();
        intent.putExtra("liver_id", 201);
        intent.putExtra("liver_nickname", "李明远");
        intent.putExtra("liver_follow_status", followStatus);
        return launch(SubscribeLiverActivity.class, intent);
    }

    @Test
    public void subscribeChecksCountPricesPeriodAndPaysByWeixin() throws Exception {
        signIn("13800000003");
        final SubscribeLiverActivity activity = open(0);
        // Prices arrive from the backend in the background, so the test waits for the month price
        // before reading the other two.
        waitFor(() -> text(activity, R.id.subscribe_price_month).equals("99.00"));
        assertEquals("268.00", text(activity, R.id.subscribe_price_season));
        assertEquals("988.00", text(activity, R.id.subscribe_price_year));

        activity.findViewById(R.id.subscribe_confirm_button).performClick();
        // Confirming with no count typed gives the empty-count toast and starts no payment.
        assertTrue(toastShown(R.string.toast_error_rss_num_null));

        // 4 months: one season and one month
        type(activity, R.id.subscribe_nums_et, "4");
        // In month mode, 4 months are priced as one season plus one month: 268.00 + 99.00 =
        // 367.00.
        assertEquals("367.00", text(activity, R.id.subscribe_total_amount));
        // 2 years
        activity.findViewById(R.id.subscribe_mode_year).performClick();
        type(activity, R.id.subscribe_nums_et, "2");
        // In year mode the total is the count times the year price: 2 × 988.00 = 1976.00.
        assertEquals("1976.00", text(activity, R.id.subscribe_total_amount));

        activity.findViewById(R.id.subscribe_confirm_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent answer = started(activity, WXPayEntryActivity.class);
        launch(WXPayEntryActivity.class, answer);
        assertTrue(toastShown(R.string.toast_pay_cancel));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // An unpaid answer closes the dialog but leaves the screen open for another try.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void subscriberSeesSubscriptionDetail() throws Exception {
        signIn("13800000001");
        final SubscribeLiverActivity activity = open(2);
        waitFor(() -> text(activity, R.id.subscribe_detail_total_amount).length() > 0);
        assertEquals("李明远", text(activity, R.id.subscribe_detail_liver_nickname));
        // The detail total carries the currency string directly after the amount.
        assertEquals("99.00" + activity.getString(R.string.rmb), text(activity, R.id.subscribe_detail_total_amount));
    }
}
