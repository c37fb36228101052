/*
 * Walks through the owner's screens under Robolectric and checks both what each screen shows and
 * what the server stores. The tests cover the notice that unlocks after a countdown, the grab
 * check, grabbing a listed order, rating a renter, and the rent-days filter. They also cover
 * adding a rentable account and the password screen. Most tests sign in as a given account, set
 * the known-notice flag and launch MainLessorActivity; the others launch a status or add screen
 * directly with hand-built extras. Server state is read back through ServerApi to confirm that
 * actions such as grabbing, rating and adding reached the server.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.util.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

/** The owner's screens: notice, grab check, order list and detail, rentable accounts, the password screen. */
public class LessorScreensTest extends TestSupport {

    @Test
    public void noticeUnlocksAfterTheCountdownAndLeadsToTheSplash() throws Exception {
        signIn("13800000004");
        // With the known-notice flag cleared, the main screen opens on the notice page instead of
        // the splash.
        AppPrefs.setLessorKnown(context(), false);
        Activity a = launch(MainLessorActivity.class, null);
        assertEquals(str(R.string.title_lessor_should_know), text(a, R.id.abl_title));
        View agree = a.findViewById(R.id.lessor_should_know_btn);
        assertFalse(agree.isEnabled());

        WebView page = (WebView) a.findViewById(R.id.lessor_should_know_webview);
        // The notice's countdown is started by hand from the WebView client's page-finished
        // callback.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://www.lessor-docs.example/");
        // 31 seconds of main-looper time are run, so the countdown has passed and the agree button
        // is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(agree.isEnabled());
        click(a, R.id.lessor_should_know_btn);

        // Agreeing stores the known-notice flag and switches the same activity from the notice to
        // the splash, where the grab button appears.
        assertTrue(AppPrefs.isLessorKnown(context()));
        assertEquals(str(R.string.title_lessor_splash), text(a, R.id.abl_title));
        assertTrue(shown(a, R.id.lessor_grab_order_btn));
    }

    @Test
    public void grabCheckWithoutAccountsOffersTheAccountManager() throws Exception {
        // This account is expected to have no rentable software, so the grab check stops at a
        // dialog instead of the order list.
        signIn("13800000001");
        AppPrefs.setLessorKnown(context(), true);
        Activity a = launch(MainLessorActivity.class, null);
        click(a, R.id.lessor_grab_order_btn);
        waitFor(() -> str(R.string.toast_error_rentable_software_none).equals(dialogMessage()));
        // The dialog's center button leads to the account manager, which shows its empty view
        // because the account has no accounts.
        clickDialog(R.id.dialog_btn_center);

        assertEquals(str(R.string.title_manage_rs), text(a, R.id.abl_title));
        waitFor(() -> shown(a, R.id.software_manage_empty_view));
    }

    @Test
    public void ownerGrabsAnOrderFromTheList() throws Exception {
        signIn("13800000005");
        long day = 86400, now = System.currentTimeMillis() / 1000;
        // A second account places the order first, so the owner signed in next can grab it. It
        // runs from two days ahead to four days ahead.
        String orderId = ServerApi.sendOrder(1, 10005, now + 2 * day, now + 4 * day).getString("o_id");
        signIn("13800000004");
        AppPrefs.setLessorKnown(context(), true);
        Activity a = launch(MainLessorActivity.class, null);

        click(a, R.id.lessor_grab_order_btn);
        waitFor(() -> a.findViewById(R.id.order_list_recycler_view) != null);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.order_list_recycler_view);
        // The order spans two days from begin to end, yet it is listed as 3, so both end days are
        // counted. The wait lasts until that row is bound.
        waitFor(() -> rowWithDays(list, "3") != null);
        assertEquals(str(R.string.title_lessor_order_list), text(a, R.id.abl_title));
        rowWithDays(list, "3").performClick();
        waitFor(() -> shown(a, R.id.order_detail_grab_now_btn));
        assertEquals("3天", text(a, R.id.order_rent_days));

        click(a, R.id.order_detail_grab_now_btn);
        // The right dialog button confirms the grab, after which the status screen opens for the
        // same order.
        clickDialog(R.id.dialog_btn_right);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent status = started(a, LessorOrderStatusActivity.class);
        assertEquals(orderId, status.getStringExtra("o_id"));
        assertTrue(toastShown(R.string.toast_order_grab_success));
        JSONObject order = ServerApi.checkOrderStatus(10004, orderId);
        // A grabbed order has o_stat 2 on the server.
        assertEquals(2, order.getInt("o_stat"));
    }

    /** The owner rates the renter of a finished order; a second rating of it is refused and the form stays open. */
    @Test
    public void ownerRatesTheRenterOnce() throws Exception {
        signIn("13800000004");
        // Status 0 with an o_id marks the order as finished, which brings up the rating form for
        // the renter.
        Intent finished = new Intent().putExtra("status", 0).putExtra("o_id", "160001").putExtra("s_id", 1)
                .putExtra("s_nm", "通达信专业版").putExtra("op_pn", "13800000001").putExtra("o_ta", 3000).putExtra("o_aa", 2700);
        // The same order is rated twice in a row. The first try gets the success toast and the
        // second gets the refusal text. The submit button stays shown only after the refusal.
        for (String answer : new String[] {str(R.string.toast_comments_send_success), "该订单已评价"}) {
            Activity a = launch(LessorOrderStatusActivity.class, finished);
            ((android.widget.RatingBar) a.findViewById(R.id.comment_ratting_bar_for_opposite)).setRating(4f);
            click(a, R.id.comment_submit_btn);
            assertTrue(toastShown(answer));
            assertEquals(answer.equals("该订单已评价"), shown(a, R.id.comment_submit_btn));
        }
        // The rating of 4 stars is stored on the server as 40.
        assertEquals(40, ServerApi.getOrderHistoryDetail(10004, "160001").getInt("o_rop"));
    }

    /** An order handed on to the next screen in a Bundle keeps the deadlines read from the server's list. */
    @Test
    public void orderPassedOnKeepsItsDeadlines() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // The two orders have the same creation time and different start times, one hour and four
        // hours after creation, so the deadlines read from the list differ.
        JSONObject list = new JSONObject().put("items", new JSONArray()
                .put(new JSONObject().put("o_id", "1").put("o_ct", now).put("o_st", now + 4 * 3600))
                .put(new JSONObject().put("o_id", "2").put("o_ct", now).put("o_st", now + 3600)));
        for (Order order : Order.fromJsonList(list)) {
            // Each order goes out to a Bundle and back into a new Order, and both deadlines must
            // survive the round trip unchanged.
            Order passed = new Order(Order.toBundle(order));
            assertEquals(order.getPrepayTimeout(), passed.getPrepayTimeout());
            assertEquals(order.getSendPasswdTimeout(), passed.getSendPasswdTimeout());
        }
    }

    @Test
    public void rentDaysFilterOnAnEmptyListKeepsItEmpty() throws Exception {
        // This account's grab list comes up empty, which is the case where the filter must not
        // bring up rows.
        signIn("13800000002");
        AppPrefs.setLessorKnown(context(), true);
        Activity a = launch(MainLessorActivity.class, null);
        click(a, R.id.lessor_grab_order_btn);
        waitFor(() -> shown(a, R.id.order_list_none_layout));

        click(a, R.id.order_list_rent_days_selector);
        // Done is pressed without changing the picker, so the default of 1 day is applied and
        // formatted into the filter label.
        clickDialog(R.id.days_picker_btn_done);
        assertEquals(String.format(str(R.string.order_rent_days_text), 1), text(a, R.id.order_list_rent_days_text));
        assertTrue(shown(a, R.id.order_list_none_layout));
    }

    /**
     * Scans only the rows currently attached to the RecyclerView and returns null if none shows
     * the given days, so callers wrap it in waitFor until the row is bound.
     */
    private static View rowWithDays(RecyclerView list, String days) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.order_item_rent_days);
            if (t != null && days.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void addRentableChecksItsFieldsThenSaves() throws Exception {
        signIn("13800000003");
        Activity a = launch(AddRentableActivity.class, null);
        // Fields are checked in order: the software name first, then the account name. Each empty
        // field stops the submit with its own toast.
        click(a, R.id.software_add_submit_btn);
        assertTrue(toastShown(R.string.toast_software_name_null));

        click(a, R.id.lessor_init_setting_brand);
        Intent directory = started(a, SoftwareDirectoryActivity.class);
        // The directory's RESULT_OK result carries the chosen software id and name, and the name
        // fills the brand field.
        shadowOf(a).receiveResult(directory, Activity.RESULT_OK, new Intent().putExtra("s_id", 2).putExtra("s_nm", "同花顺"));
        idle();
        assertEquals("同花顺", text(a, R.id.lessor_init_setting_brand));
        click(a, R.id.software_add_submit_btn);
        assertTrue(toastShown(R.string.toast_software_username_null));

        type(a, R.id.lessor_init_setting_account_et, "wang_ths07");
        click(a, R.id.software_add_submit_btn);
        // A valid submit closes the screen with RESULT_OK, and the new account name then appears
        // in this owner's rentable list on the server.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(ServerApi.getRentableSoftwareList(10003).toString().contains("wang_ths07"));
    }

    @Test
    public void passwordScreenListsTheAccountsAndReportsTheServerRefusal() throws Exception {
        signIn("13800000004");
        Bundle order = new Bundle();
        order.putString("o_id", "160004");
        // Status 3 with a send_passwd_timeout one hour ahead puts the screen into the state where
        // the password can be entered.
        order.putInt("status", 3);
        order.putInt("s_id", 3);
        order.putString("s_nm", "大智慧");
        order.putLong("send_passwd_timeout", System.currentTimeMillis() / 1000 + 3600);
        Activity a = launch(LessorOrderStatusActivity.class, new Intent().putExtras(order));
        assertTrue(shown(a, R.id.status_input_passwd_btn));

        click(a, R.id.status_input_passwd_btn);
        waitFor(() -> shown(a, R.id.status_account_input_layout));
        android.widget.Spinner names = (android.widget.Spinner) a.findViewById(R.id.status_sw_username_input);
        // The spinner's selected row is expected to hold this owner's account for the order's
        // software.
        assertEquals("zhao_dzh01", ((TextView) names.getSelectedView().findViewById(R.id.software_username_text)).getText().toString());
        // The send button stays disabled until a password has been typed.
        assertFalse(a.findViewById(R.id.status_send_passwd_btn).isEnabled());
        type(a, R.id.status_sw_passwd_input, "dzh2025");
        assertTrue(a.findViewById(R.id.status_send_passwd_btn).isEnabled());

        click(a, R.id.status_send_passwd_btn);
        // The confirm dialog names the chosen account before anything is sent.
        assertTrue(dialogMessage().contains("zhao_dzh01"));
        clickDialog(R.id.dialog_btn_right);
        // The order is already under way on the server, so the send is refused and the input stays.
        assertTrue(toastShown(R.string.toast_error_other));
        assertTrue(shown(a, R.id.status_account_input_layout));
        assertFalse(shown(a, R.id.status_account_display_layout));
    }
}
