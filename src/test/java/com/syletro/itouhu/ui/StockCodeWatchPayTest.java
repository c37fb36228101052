package com.syletro.itouhu.ui;

import static com.syletro.itouhu.ui.MomentsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockCodeWatchPayTest {

    /** Opened with the extras that the guessing detail's pay button sends. */
    private static StockCodeWatchPayActivity open(int price) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", 701);
        bundle.putString("stock_code", "6000**");
        bundle.putInt("watch_price", price);
        Intent intent = new Intent(context(), StockCodeWatchPayActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(StockCodeWatchPayActivity.class, intent).setup().get();
    }

    @Test
    public void weixinPayCancelledByTheUser() throws Exception {
        signIn(10001, "张小明");
        final StockCodeWatchPayActivity activity = open(200);
        activity.findViewById(R.id.stock_code_pay_confirm_button).performClick();
        assertTrue(activity.payDialog.isShowing());
        // the order is created, then WeChat is asked to pay: it answers through WXPayEntryActivity
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertFalse(activity.orderNo.isEmpty());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals(activity.getString(R.string.toast_pay_cancel), lastToast());
        assertFalse(activity.payDialog.isShowing());
    }

    @Test
    public void payNeedsSignInAndAPrice() {
        StockCodeWatchPayActivity activity = open(200);
        activity.findViewById(R.id.stock_code_pay_confirm_button).performClick();
        assertEquals(UserLoginRegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        signIn(10001, "张小明");
        activity = open(0);
        activity.findViewById(R.id.stock_code_pay_confirm_button).performClick();
        assertNull(activity.payDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
