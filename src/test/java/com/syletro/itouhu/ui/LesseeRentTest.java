/*
 * Drives the renter's path in MainLesseeActivity under Robolectric: searching the software list,
 * following the ongoing-order tip, opening a software's detail and order config, and sending the
 * order. Each test starts from setUp, which signs in and waits for the list to load. The shared
 * helpers openConfig and pickBeginTime then carry a test from the list into the config fragment
 * and set its begin time. Sending is checked on the local OrderDao record and on the extras of the
 * status screen's Intent, including the case where a signed-out user must sign in first.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.support.v7.widget.RecyclerView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.ui.fragment.LesseeOrderConfigFragment;
import com.syletro.itouhu.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.List;

/** Browse, filter, detail, configure and send a rent order (MainLesseeActivity and its fragments). */
public class LesseeRentTest extends TestSupport {
    MainLesseeActivity activity;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in with the list already loaded, so no test needs its own wait
        // for the first page of software.
        signIn("13800000001");
        activity = launch(MainLesseeActivity.class, null);
        list = (RecyclerView) activity.findViewById(R.id.software_list_recycler_view);
        waitFor(() -> rows().contains("通达信专业版"));
    }

    /**
     * Texts found under the software list, so a test can check which software names are listed.
     */
    List<String> rows() {
        return texts(Collections.singletonList(list));
    }

    @Test
    public void searchFiltersTheList() {
        // The count is taken before typing. Filtering must drop at least one entry and still keep
        // the matching one.
        int all = list.getAdapter().getItemCount();
        activity.searchEditText.setText("通达信");
        idle();
        assertTrue(list.getAdapter().getItemCount() < all);
        assertTrue(rows().contains("通达信专业版"));
    }

    @Test
    public void ongoingTipOpensTheOngoingOrders() throws Exception {
        // The flag is stored first and a new MainLesseeActivity is launched, so the tip is checked
        // on a screen created after the flag was set.
        AppPrefs.setHasOngoingOrders(activity, true);
        MainLesseeActivity again = launch(MainLesseeActivity.class, null);
        View tip = again.findViewById(R.id.ongoing_order_tips_layout);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        started(again, OngoingOrderActivity.class);
    }

    /** From the list to the order config of the first software (大智慧365: 6 / 36 / 128 yuan). */
    void openConfig() throws Exception {
        // A RecyclerView binds no view holders until it is measured and laid out, so without these
        // two calls the lookup for position 0 returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail counts as loaded once the day price shows. The day price has one decimal,
        // while the official price below it has two.
        waitFor(() -> "6.0元".equals(text(activity, R.id.software_detail_uprice_day_text)));
        assertEquals("官方价格：6.00元", text(activity, R.id.software_detail_factory_price));
        activity.findViewById(R.id.software_detail_rent_now_btn).performClick();
        idle();
    }

    /** What the time picker's confirm sends: the picked begin time (seconds) to the config handler. */
    void pickBeginTime(long begin) {
        // Drives the config fragment's handler directly instead of the picker UI. The begin time
        // goes in the message's data Bundle under the fragment's own key, and idle() lets the
        // handler run before the caller asserts.
        Message msg = activity.handler.obtainMessage(LesseeOrderConfigFragment.MSG_BEGIN_TIME_SELECTED);
        Bundle data = new Bundle();
        data.putLong(LesseeOrderConfigFragment.KEY_BEGIN_TIME, begin);
        msg.setData(data);
        msg.sendToTarget();
        idle();
    }

    @Test
    public void detailThenSendOrderOpensTheStatusScreen() throws Exception {
        openConfig();
        activity.findViewById(R.id.order_config_week_button).performClick();
        // Milliseconds become seconds, and 86400 seconds is one day, so the begin time is two days
        // from now.
        long begin = System.currentTimeMillis() / 1000 + 2 * 86400;
        pickBeginTime(begin);
        // With the week option the total is the week price: 7 days cost 36.0元, not 7 × 6.0 = 42.
        assertEquals("7天", text(activity, R.id.order_config_total_days));
        assertEquals("36.0元", text(activity, R.id.order_config_total_amount));

        activity.findViewById(R.id.order_config_send_order_btn).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = started(activity, LesseeOrderStatusActivity.class);
        // The o_id extra is used to read the order back from the local OrderDao, where a just-sent
        // order has status 1.
        assertEquals(1, new OrderDao(activity).queryOrder(next.getStringExtra("o_id"), true).getOrderStatus());
        // the end is the last second of the seventh day, not the number of days
        assertTrue(next.getLongExtra("o_et", 0) > begin + 6 * 86400);
    }

    @Test
    public void rulesInSelectModeResetInDisplayMode() throws Exception {
        openConfig();
        Button action = (Button) activity.findViewById(R.id.abs_right_btn);
        // The right action-bar button opens the rent rules dialog fragment, which is looked up by
        // its tag.
        action.performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("rent_rules_dialog_fragment") != null);
        pickBeginTime(System.currentTimeMillis() / 1000 + 86400);
        // Once a begin time is picked, the send button is visible. A second press of the same
        // action button hides it again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_config_send_order_btn).getVisibility());
        action.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.order_config_send_order_btn).getVisibility());
    }

    @Test
    public void sendAfterSignInWhenSignedOut() throws Exception {
        // Clearing every stored preference drops the session made in setUp, so sending has to go
        // through sign-in.
        AppPrefs.clearAll(activity);
        openConfig();
        pickBeginTime(System.currentTimeMillis() / 1000 + 86400);
        activity.findViewById(R.id.order_config_send_order_btn).performClick();
        Intent login = started(activity, UserLoginRegisterActivity.class);
        // The login start is cleared so that the next peek sees only the activity started after
        // the login result.
        shadowOf(activity).clearNextStartedActivities();
        signIn("13800000001");
        // The login screen's RESULT_OK is fed back to the activity, which then goes on to send the
        // order and open the status screen.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        started(activity, LesseeOrderStatusActivity.class);
    }
}
