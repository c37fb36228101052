package com.syletro.itouhu.ui;

import static com.syletro.itouhu.ui.LesseeTests.signIn;
import static com.syletro.itouhu.ui.LesseeTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.ui.fragment.LesseeOrderConfigFragment;
import com.syletro.itouhu.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browse, filter, detail, configure and send a rent order (MainLesseeActivity and its fragments). */
@RunWith(RobolectricTestRunner.class)
public class LesseeRentTest {
    MainLesseeActivity activity;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        signIn(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainLesseeActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.software_list_recycler_view);
        waitFor(() -> text(R.id.software_list_recycler_view).contains("通达信专业版"));
    }

    String text(int id) {
        StringBuilder sb = new StringBuilder();
        collect(activity.findViewById(id), sb);
        return sb.toString();
    }

    static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    @Test
    public void searchFiltersTheList() {
        int all = list.getAdapter().getItemCount();
        activity.searchEditText.setText("通达信");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getAdapter().getItemCount() < all);
        assertTrue(text(R.id.software_list_recycler_view).contains("通达信专业版"));
    }

    @Test
    public void ongoingTipOpensTheOngoingOrders() {
        AppPrefs.setHasOngoingOrders(activity, true);
        MainLesseeActivity again = Robolectric.buildActivity(MainLesseeActivity.class).setup().get();
        View tip = again.findViewById(R.id.ongoing_order_tips_layout);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        assertEquals(OngoingOrderActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** From the list to the order config of the first software (大智慧365: 6 / 36 / 128 yuan). */
    void openConfig() throws Exception {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> text(R.id.software_detail_uprice_day_text).equals("6.0元|"));
        assertEquals("官方价格：6.00元", ((TextView) activity.findViewById(R.id.software_detail_factory_price)).getText().toString());
        activity.findViewById(R.id.software_detail_rent_now_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the time picker's confirm sends: the picked begin time (seconds) to the config handler. */
    void pickBeginTime(long begin) {
        Message msg = activity.handler.obtainMessage(LesseeOrderConfigFragment.MSG_BEGIN_TIME_SELECTED);
        Bundle data = new Bundle();
        data.putLong(LesseeOrderConfigFragment.KEY_BEGIN_TIME, begin);
        msg.setData(data);
        msg.sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailThenSendOrderOpensTheStatusScreen() throws Exception {
        openConfig();
        activity.findViewById(R.id.order_config_week_button).performClick();
        long begin = System.currentTimeMillis() / 1000 + 2 * 86400;
        pickBeginTime(begin);
        assertEquals("7天", ((TextView) activity.findViewById(R.id.order_config_total_days)).getText().toString());
        assertEquals("36.0元", ((TextView) activity.findViewById(R.id.order_config_total_amount)).getText().toString());

        activity.findViewById(R.id.order_config_send_order_btn).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LesseeOrderStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, new OrderDao(activity).queryOrder(next.getStringExtra("o_id"), true).getOrderStatus());
        // the end is the last second of the seventh day, not the number of days
        assertTrue(next.getLongExtra("o_et", 0) > begin + 6 * 86400);
    }

    @Test
    public void rulesInSelectModeResetInDisplayMode() throws Exception {
        openConfig();
        Button action = (Button) activity.findViewById(R.id.abs_right_btn);
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("rent_rules_dialog_fragment") != null);
        pickBeginTime(System.currentTimeMillis() / 1000 + 86400);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_config_send_order_btn).getVisibility());
        action.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.order_config_send_order_btn).getVisibility());
    }

    @Test
    public void sendAfterSignInWhenSignedOut() throws Exception {
        AppPrefs.clearAll(activity);
        openConfig();
        pickBeginTime(System.currentTimeMillis() / 1000 + 86400);
        activity.findViewById(R.id.order_config_send_order_btn).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(UserLoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        signIn(activity);
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LesseeOrderStatusActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
