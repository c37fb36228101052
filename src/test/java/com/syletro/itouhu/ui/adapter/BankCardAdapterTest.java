/*
 * Parses a one-card list from JSON, renders its row through BankCardAdapter and checks how each of
 * the row's two tail views shows the card number.
 */
package com.syletro.itouhu.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.TestSupport;
import com.syletro.itouhu.ui.item.BankItem;

import org.json.JSONObject;
import org.junit.Test;

/** The bank card rows of the card list: how the number's tail is shown. */
public class BankCardAdapterTest extends TestSupport {

    private View row(String number) throws Exception {
        Context context = context();
        context.setTheme(R.style.AppTheme);
        // Only "bc_a", the card number, varies between calls; the other card fields stay fixed.
        JSONObject list = new JSONObject("{\"total\":1,\"items\":[{\"bc_id\":7,\"bc_bnm\":\"招商银行\","
                + "\"bc_babnm\":\"CMB\",\"bc_anm\":\"张小明\",\"bc_a\":\"" + number + "\"}]}");
        return new BankCardAdapter(context, BankItem.parseList(context, list))
                .getView(0, null, new FrameLayout(context));
    }

    @Test
    public void sixteenDigitsShowTheLastFour_otherLengthsTheLastThree_shortOnesWhole() throws Exception {
        // Example: the 16-digit "6225880112345678" shows "5678" in the four-digit view, and the
        // three-digit view is hidden.
        View row = row("6225880112345678");
        assertEquals("5678", text(row, R.id.bankcard_item_account_post_four_number));
        assertEquals(View.GONE, row.findViewById(R.id.bankcard_item_account_post_three_number).getVisibility());

        // A 19-digit number masks the four-digit view as "****" and puts its last three digits,
        // "210", in the three-digit view.
        row = row("6222020409876543210");
        assertEquals("****", text(row, R.id.bankcard_item_account_post_four_number));
        assertEquals("210", text(row, R.id.bankcard_item_account_post_three_number));

        // "12" is shorter than three digits, so the three-digit view shows it whole.
        assertEquals("12", text(row("12"), R.id.bankcard_item_account_post_three_number));
    }
}
