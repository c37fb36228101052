package com.syletro.itouhu.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.BankItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The bank card rows of the card list: how the number's tail is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BankCardAdapterTest {

    private View row(String number) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        JSONObject list = new JSONObject("{\"total\":1,\"items\":[{\"bc_id\":7,\"bc_bnm\":\"招商银行\","
                + "\"bc_babnm\":\"CMB\",\"bc_anm\":\"张小明\",\"bc_a\":\"" + number + "\"}]}");
        return new BankCardAdapter(context, BankItem.parseList(context, list))
                .getView(0, null, new FrameLayout(context));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sixteenDigitsShowTheLastFour_otherLengthsTheLastThree_shortOnesWhole() throws Exception {
        View row = row("6225880112345678");
        assertEquals("5678", text(row, R.id.bankcard_item_account_post_four_number));
        assertEquals(View.GONE, row.findViewById(R.id.bankcard_item_account_post_three_number).getVisibility());

        row = row("6222020409876543210");
        assertEquals("****", text(row, R.id.bankcard_item_account_post_four_number));
        assertEquals("210", text(row, R.id.bankcard_item_account_post_three_number));

        assertEquals("12", text(row("12"), R.id.bankcard_item_account_post_three_number));
    }
}
