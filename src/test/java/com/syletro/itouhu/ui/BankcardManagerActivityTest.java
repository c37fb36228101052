/*
 * Tests the bank-card pages: picking a card for a withdrawal, keeping the list across recreation,
 * adding a card with its input checks, deleting one by long press, and choosing a bank from the
 * directory. The bankcard_mode extra chooses the page's use: 0 returns the chosen card to the
 * caller and 1 manages cards. open waits until the list shows the expected number of cards, not
 * counting footer views. ServerApi is called directly to set up cards and to confirm totals after
 * the page's actions.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BankcardManagerActivityTest extends TestSupport {

    private BankcardManagerActivity open(int mode, int cards) throws Exception {
        BankcardManagerActivity activity = launch(BankcardManagerActivity.class, new Intent().putExtra("bankcard_mode", mode));
        ListView list = (ListView) activity.findViewById(R.id.bankcard_list_view);
        // Footer views are subtracted, so only real cards are counted.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == cards);
        return activity;
    }

    @Test
    public void pickACardForTheWithdrawal() throws Exception {
        signIn("13800000001");
        // The seeded user 13800000001 has one card, with id 401.
        BankcardManagerActivity activity = open(0, 1);
        ListView list = (ListView) activity.findViewById(R.id.bankcard_list_view);
        // populateItems lays out the rows, so getChildAt(0) returns a row to click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // In mode 0 a click ends the page with the card's id and account number as extras.
        assertEquals(401, shadowOf(activity).getResultIntent().getIntExtra("bc_id", 0));
        assertEquals("6225880112345678", shadowOf(activity).getResultIntent().getStringExtra("bc_a"));
    }

    @Test
    public void theCardListStaysAfterRecreation() throws Exception {
        signIn("13800000001");
        ActivityController<BankcardManagerActivity> controller = Robolectric.buildActivity(BankcardManagerActivity.class,
                new Intent(context(), BankcardManagerActivity.class)).setup();
        // Recreating the activity must bring back the fragment tagged fragment_bankcard_list and
        // show it.
        controller.recreate();
        idle();
        Fragment list = controller.get().getSupportFragmentManager().findFragmentByTag("fragment_bankcard_list");
        assertTrue(list != null && list.isVisible());
        // Runs the rest of the lifecycle so the controller's activity is torn down at the end of
        // the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void addACard() throws Exception {
        // signIn gives back the user id, which is later used for the ServerApi checks.
        int uid = signIn("13800000002");
        BankcardManagerActivity activity = open(1, 0);
        ListView list = (ListView) activity.findViewById(R.id.bankcard_list_view);
        ListAdapter adapter = list.getAdapter();
        // With no cards the last adapter item is the entry that opens the add-card form.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        // The add form fills in the account holder's name for this user, 李明远.
        waitFor(() -> "李明远".equals(text(activity, R.id.add_bankcard_name)));

        EditText number = (EditText) activity.findViewById(R.id.add_bankcard_number_input_et);
        activity.findViewById(R.id.add_bankcard_submit_btn).performClick();
        assertEquals("请输入银行卡号", lastToast());
        number.setText("6222020409876");
        activity.findViewById(R.id.add_bankcard_submit_btn).performClick();
        // 13 digits are refused: a card number must have 16 or 19 digits.
        assertEquals("银行卡号应为16位或19位数字", lastToast());
        number.setText("6217000010001234567");
        // The field groups digits in fours as they are set, so 19 digits show as 6217 0000 1000
        // 1234 567.
        assertEquals("6217 0000 1000 1234 567", number.getText().toString());
        activity.findViewById(R.id.add_bankcard_submit_btn).performClick();
        assertEquals("请选择开户银行", lastToast());

        activity.findViewById(R.id.add_bankcard_select_bank_name_layout).performClick();
        Intent directory = started(activity, BankDirectoryActivity.class);
        // The directory is not driven here; its result is handed back as if a bank had been picked
        // there.
        shadowOf(activity).receiveResult(directory, Activity.RESULT_OK,
                new Intent().putExtra("bc_bnm", "中国建设银行").putExtra("bc_babnm", "CCB"));
        activity.findViewById(R.id.add_bankcard_submit_btn).performClick();
        assertTrue(toastShown("银行卡添加成功"));
        assertEquals(1, ServerApi.getBankcardList(uid).getInt("total"));
        waitFor(() -> "中国建设银行".equals(text(activity, R.id.bankcard_item_bank_name)));
        // The new card's row shows the number's last three digits, 567.
        assertEquals("567", text(activity, R.id.bankcard_item_account_post_three_number));
    }

    @Test
    public void deleteACardByLongPress() throws Exception {
        int uid = signIn("13800000003");
        // The card is added through ServerApi before the page opens, so the list starts with one
        // card.
        ServerApi.submitAddingBankcard(uid, "中国银行", "BOC", "王海涛", "6216610100001234");
        BankcardManagerActivity activity = open(1, 1);
        ListView list = (ListView) activity.findViewById(R.id.bankcard_list_view);
        shadowOf(list).populateItems();
        // The long-click listener is called directly to bring up the popup with the delete action.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        PopupWindow popup = shadowOf((Application) context()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popup_window_delete).performClick();
        assertEquals("确定要删除这张银行卡吗？", dialogMessage());
        // The dialog's left button confirms the deletion.
        clickDialog(R.id.dialog_btn_left);
        assertTrue(toastShown("银行卡已删除"));
        assertEquals(0, ServerApi.getBankcardList(uid).getInt("total"));
    }

    @Test
    public void pickABankFromTheDirectory() throws Exception {
        BankDirectoryActivity activity = launch(BankDirectoryActivity.class, null);
        ListView list = (ListView) activity.findViewById(R.id.bank_directory_sort_list_view);
        shadowOf(list).populateItems();
        // The first row has the letter header G, and its bank is 广发银行 with code CGB.
        assertEquals("G", text(activity, R.id.bank_item_letter_text));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("广发银行", shadowOf(activity).getResultIntent().getStringExtra("bc_bnm"));
        assertEquals("CGB", shadowOf(activity).getResultIntent().getStringExtra("bc_babnm"));
    }
}
