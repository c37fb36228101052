/*
 * Takes one lessee order through LesseeOrderStatusActivity in a test environment: matching, a
 * cancel with or without a confirmation, prepay that is unpaid or paid, the password and the
 * running order, the end, the comment and a complaint. Before each test, setUp signs in and places
 * a fresh order on the server, and order(status) builds the intent that opens the screen at a
 * chosen status. The screen is moved along by local broadcasts, by rows written to OrderDao, or by
 * running ItouhuRentService's handler in place. serverStatus reads back what the server holds. In
 * these tests 6 follows a cancel, 2 is waiting for prepay and 3 comes after a paid prepay.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.server.StubState;
import com.syletro.itouhu.service.ItouhuRentService;
import com.syletro.itouhu.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.IntentServiceController;

import java.lang.reflect.Method;

/** One order through LesseeOrderStatusActivity: matching, cancel, prepay, paid prepay to the password and the end, cancel with a reason, status, comment, complaint. */
public class LesseeOrderFlowTest extends TestSupport {
    /**
     * The order starts one day (86400 seconds) after now, in seconds, and ends 86399 seconds
     * later, so it lasts one day less one second.
     */
    long begin = System.currentTimeMillis() / 1000 + 86400;
    /**
     * The server's id for the order placed in setUp, which every intent and broadcast carries.
     */
    String orderId;

    @Before
    public void setUp() throws Exception {
        signIn("13800000001");
        // The order is placed for software 1 and user 10001, and its id is kept for the rest of
        // the test.
        orderId = ServerApi.sendOrder(1, 10001, begin, begin + 86399).getString("o_id");
    }

    /**
     * status picks which stage the screen opens at. The other extras repeat the order's software,
     * times and amount, and set the prepay timeout to one hour before the start.
     */
    Intent order(int status) {
        Intent intent = new Intent();
        intent.putExtra("status", status).putExtra("o_id", orderId).putExtra("s_id", 1).putExtra("s_nm", "通达信专业版")
                .putExtra("o_st", begin).putExtra("o_et", begin + 86399).putExtra("o_ta", 800)
                .putExtra("prepay_timeout", begin - 3600).putExtra("op_pn", "13800000004");
        return intent;
    }

    int serverStatus() throws Exception {
        // Reads o_stat from the server's history detail for this order.
        return ServerApi.getOrderHistoryDetail(10001, orderId).getInt("o_stat");
    }

    @Test
    public void cancelWhileMatching() throws Exception {
        LesseeOrderStatusActivity activity = launch(LesseeOrderStatusActivity.class, order(1));
        assertEquals("通达信专业版", text(activity, R.id.order_matching_software_name_text));
        // A failed match and then a new matching broadcast switch the title back and forth, which
        // shows the screen follows each broadcast in turn.
        broadcast("com.syletro.itouhu.action.order.match.failed", null);
        assertEquals(activity.getString(R.string.order_matching_status_failed_title), text(activity, R.id.order_matching_status_title_text));
        broadcast("com.syletro.itouhu.action.order.matching", null);
        assertEquals(activity.getString(R.string.order_matching_status_waiting_title), text(activity, R.id.order_matching_status_title_text));
        // matching again: the cancel asks first
        activity.findViewById(R.id.ab_right_btn).performClick();
        // The left dialog button confirms the cancel. The activity then finishes with
        // RESULT_CANCELED, and the server holds 6.
        clickDialog(R.id.dialog_btn_left);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(6, serverStatus());
    }

    void broadcast(String action, Intent extras) {
        // Every broadcast carries this test's order id, so the screen takes it as its own. The
        // extras are added on top of that id.
        Intent intent = new Intent(action).putExtra("o_id", orderId);
        if (extras != null) {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(context()).sendBroadcast(intent);
        // Broadcasts are delivered through the main looper, so the test idles it before checking
        // the views.
        idle();
    }

    @Test
    public void matchedOrderGoesToPrepayThenClosesWhenLate() {
        // The screen opens at matching (1), and the stored row then supplies the details shown
        // after a grab.
        LesseeOrderStatusActivity activity = launch(LesseeOrderStatusActivity.class, order(1));
        // what the rent service stores once the order is grabbed
        Order order = new Order();
        order.setOrderId(orderId);
        order.setOrderStatus(2);
        order.setOppositeNickname("赵出租");
        order.setOppositeHead("http://www.server.example/img/u10004.png");
        order.setPrepayTimeout(begin - 3600);
        // The row has to be in OrderDao before the prepay broadcast, because the nickname shown
        // next comes from it.
        new OrderDao(activity).insertOrder(order);
        broadcast("com.syletro.itouhu.action.order.waiting.prepay", null);
        assertEquals("赵出租", text(activity, R.id.opposite_nickname));
        broadcast("com.syletro.itouhu.action.order.prepay.late", null);
        // A late-prepay broadcast turns the screen to the page for an order cancelled through a
        // late prepay.
        assertEquals(activity.getString(R.string.order_status_title_cancel_by_prepay_late), text(activity, R.id.status_title_text));
    }

    @Test
    public void prepayStaysUnpaidThenCancelWithReasonShowsTheClosedPage() throws Exception {
        // The order is grabbed by user 10004, but payment is never completed, so the pay attempt
        // ends in a pay-cancel toast and the server stays at 2.
        ServerApi.grabOrderNow(orderId, 10004);
        LesseeOrderStatusActivity activity = launch(LesseeOrderStatusActivity.class, order(2));
        activity.findViewById(R.id.prepay_btn).performClick();
        waitFor(() -> activity.getString(R.string.toast_pay_cancel).equals(lastToast()));
        assertEquals(2, serverStatus());

        clickDialog(R.id.dialog_btn_left);   // close the pay dialog ("pay failed")
        activity.findViewById(R.id.ab_right_btn).performClick();
        clickDialog(R.id.dialog_btn_left);   // cancel the order
        // Confirming the cancel starts CancelOrderActivity, and the intent is kept so its result
        // can be handed back below.
        Intent cancel = started(activity, CancelOrderActivity.class);

        CancelOrderActivity reasons = launch(CancelOrderActivity.class, cancel);
        ListView list = (ListView) reasons.findViewById(R.id.cancel_reason_list);
        // A count above 2 means reasons have loaded alongside the two footers.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // the footers (other reason, submit) are no reasons: a tap on them reaches no item listener
        assertFalse(list.getAdapter().isEnabled(list.getAdapter().getCount() - 1));
        // Position 1 is picked as the reason, and submitting it cancels the order on the server
        // (6).
        list.performItemClick(null, 1, 0);
        reasons.findViewById(R.id.cancel_order_submit_btn).performClick();
        waitFor(reasons::isFinishing);
        assertEquals(6, serverStatus());

        // The reasons screen's result is fed back under its own intent. The status screen then
        // shows the chosen reason and the lessee-cancelled title, and its action-bar button stays
        // visible.
        shadowOf(activity).receiveResult(cancel, Activity.RESULT_OK, shadowOf(reasons).getResultIntent());
        idle();
        waitFor(() -> text(activity, R.id.status_desc_text).contains("价格太高"));
        assertEquals("订单已被租用方取消", text(activity, R.id.status_title_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ab_right_btn).getVisibility());
    }

    /** Runs the rent service as its alarm ("order.query.status") or a sign-in ("query.ongoing.orders") starts it. */
    static void rentService(String action) throws Exception {
        // The action is appended to the shared prefix, so "order.query.status" becomes
        // com.syletro.itouhu.action.order.query.status.
        Intent intent = new Intent(context(), ItouhuRentService.class).setAction("com.syletro.itouhu.action." + action);
        IntentServiceController<ItouhuRentService> service = Robolectric.buildIntentService(ItouhuRentService.class, intent).create();
        // what the service's worker thread does with the intent, here on the test's thread
        Method handle = ItouhuRentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        // onHandleIntent is not public, so reflection with setAccessible is what makes the call
        // possible.
        handle.setAccessible(true);
        handle.invoke(service.get(), intent);
        // The service is destroyed after each run, so every call works with a fresh instance.
        service.destroy();
    }

    @Test
    public void paidPrepayThenThePasswordShowsAndTheOrderEnds() throws Exception {
        ServerApi.grabOrderNow(orderId, 10004);
        // The ongoing-orders query stores the grabbed order locally, and later status queries then
        // have a row to update.
        rentService("query.ongoing.orders");
        waitFor(() -> new OrderDao(context()).queryOrder(orderId, true) != null);
        // Payment is set to succeed, so the prepay ends in a success toast and the server moves to
        // 3.
        billingPaid(true);
        LesseeOrderStatusActivity activity = launch(LesseeOrderStatusActivity.class, order(2));
        activity.findViewById(R.id.prepay_btn).performClick();
        waitFor(() -> "等待出租方发送账号密码".equals(text(activity, R.id.status_title_text)));
        assertEquals(activity.getString(R.string.toast_pay_success), lastToast());
        assertEquals(3, serverStatus());

        // the owner sends the password; the order starts, then ends, as the status queries find
        ServerApi.grabOrderWithPassword(orderId, 10004, 301, "tdx2026");
        // Once the password is on the server, a status query shows the waiting-to-start title.
        rentService("order.query.status");
        waitFor(() -> "等待订单开始".equals(text(activity, R.id.status_title_text)));
        // Time moves in steps of 86400 seconds. With the start one day ahead and a length of 86399
        // seconds, the first step lands on the start, which shows the running order with its
        // account and password. The second step lands one second past the end, which turns the
        // screen into the comment page.
        StubState.passTime(orderId, 86400);
        rentService("order.query.status");
        waitFor(() -> "tdx2026".equals(text(activity, R.id.status_software_account_password)));
        assertEquals("订单进行中", text(activity, R.id.status_title_text));
        assertEquals("zhao_tdx01", text(activity, R.id.status_software_account_username));
        StubState.passTime(orderId, 86400);
        rentService("order.query.status");
        waitFor(() -> activity.getString(R.string.title_comment_order).equals(text(activity, R.id.ab_title)));
    }

    @Test
    public void cancelAfterAFailedMatch() throws Exception {
        // The order is stored through the ongoing query, and one day passing with no grab then
        // makes the status query report a failed match.
        rentService("query.ongoing.orders");
        waitFor(() -> new OrderDao(context()).queryOrder(orderId, true) != null);
        LesseeOrderStatusActivity activity = launch(LesseeOrderStatusActivity.class, order(1));
        StubState.passTime(orderId, 86400);
        rentService("order.query.status");
        waitFor(() -> activity.getString(R.string.order_matching_status_failed_title).equals(text(activity, R.id.order_matching_status_title_text)));
        // after a failed match the cancel asks nothing
        activity.findViewById(R.id.ab_right_btn).performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.toast_order_cancel_succeed), lastToast());
        assertEquals(6, serverStatus());
    }

    @Test
    public void statusFollowsBroadcastsForItsOwnOrder() {
        // Another order id is stored as the one to show. The broadcasts below still carry this
        // test's order id, and the screen still follows them.
        AppPrefs.setShowOrderId(context(), "another");
        LesseeOrderStatusActivity activity = launch(LesseeOrderStatusActivity.class, order(3));
        assertEquals("等待出租方发送账号密码", text(activity, R.id.status_title_text));
        // A dealing broadcast carrying the account name and password moves the screen from waiting
        // for the password to the running order.
        broadcast("com.syletro.itouhu.action.order.dealing", new Intent().putExtra("o_sun", "zhao_tdx01").putExtra("o_spwd", "pw123456"));
        assertEquals("zhao_tdx01", text(activity, R.id.status_software_account_username));
        assertEquals("订单进行中", text(activity, R.id.status_title_text));
    }

    @Test
    public void aNewComplaintHasNoReasonChosen() throws Exception {
        // Both screens are opened for the same order with o_t 0.
        Intent intent = new Intent().putExtra("o_id", orderId).putExtra("o_t", 0);
        ComplaintOrderActivity first = launch(ComplaintOrderActivity.class, intent);
        ListView list = (ListView) first.findViewById(R.id.complaint_reason_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        list.performItemClick(null, 0, 0);
        first.finish();
        ComplaintOrderActivity second = launch(ComplaintOrderActivity.class, intent);
        // Editing and then clearing the other-reason field makes the screen decide whether submit
        // is allowed. It stays disabled, so the reason picked on the first screen did not carry
        // over.
        second.otherReasonEditText.setText("x");
        second.otherReasonEditText.setText("");
        assertFalse(second.submitButton.isEnabled());
    }

    /** Rated already from another phone: the server's refusal shows and the form stays open. */
    @Test
    public void aRatingTheServerRefusesLeavesTheFormOpen() throws Exception {
        // The order is rated on the server first, so the screen's own submit is refused.
        ServerApi.commentOrder(orderId, 10001, 40, 40);
        LesseeOrderStatusActivity activity = launch(LesseeOrderStatusActivity.class, order(0));
        ((RatingBar) activity.findViewById(R.id.comment_ratting_bar_for_opposite)).setRating(4.5f);
        ((RatingBar) activity.findViewById(R.id.comment_ratting_bar_for_software)).setRating(4f);
        activity.findViewById(R.id.comment_submit_btn).performClick();
        // The server's refusal text is shown, no success toast appears, and the submit button is
        // still visible.
        assertTrue(toastShown("该订单已评价"));
        assertFalse(toasts().contains(activity.getString(R.string.toast_comments_send_success)));
        assertTrue(activity.findViewById(R.id.comment_submit_btn).isShown());
    }

    @Test
    public void rateTheOrderThenComplain() throws Exception {
        LesseeOrderStatusActivity activity = launch(LesseeOrderStatusActivity.class, order(0));
        // A submit with no rating is refused with the lessor-rate-none toast.
        activity.findViewById(R.id.comment_submit_btn).performClick();
        assertEquals(activity.getString(R.string.toast_comments_lessor_rate_none), lastToast());
        ((RatingBar) activity.findViewById(R.id.comment_ratting_bar_for_opposite)).setRating(4.5f);
        ((RatingBar) activity.findViewById(R.id.comment_ratting_bar_for_software)).setRating(4f);
        activity.findViewById(R.id.comment_submit_btn).performClick();
        // 4.5 stars for the other party are expected to arrive on the server as o_rop 45, which is
        // 4.5 × 10.
        waitFor(() -> ServerApi.getOrderHistoryDetail(10001, orderId).optInt("o_rop") == 45);

        // After rating, the right action-bar button leads to the complaint screen.
        activity.findViewById(R.id.ab_right_btn).performClick();
        ComplaintOrderActivity complaint = launch(ComplaintOrderActivity.class, started(activity, ComplaintOrderActivity.class));
        ListView list = (ListView) complaint.findViewById(R.id.complaint_reason_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        list.performItemClick(null, 0, 0);
        // The first reason is picked and submitted, which closes the screen with the
        // complaint-success toast.
        complaint.findViewById(R.id.cancel_order_submit_btn).performClick();
        waitFor(complaint::isFinishing);
        assertEquals(complaint.getString(R.string.toast_order_submit_complaint_success), lastToast());
    }
}
