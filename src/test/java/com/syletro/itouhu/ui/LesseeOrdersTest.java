/*
 * Tests the lessee's order lists, the software directory with its search and parsing, the
 * support-software application form and the coupon list in a test environment. setUp signs in
 * before every test. openOngoingListWithOneOrder seeds a single local order and waits for the
 * ongoing list to get its adapter, and two of the tests build on it. The other tests open their
 * screen, wait for the list data to load, and then check counts, row texts, started intents,
 * activity results or toasts.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.data.SoftwareDirectory;
import com.syletro.itouhu.ui.adapter.OrderListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Ongoing and past orders, the software directory, the support application and the coupons. */
public class LesseeOrdersTest extends TestSupport {
    @Before
    public void setUp() throws Exception {
        signIn("13800000001");
    }

    /** The ongoing list, once it shows the one order that the rent service stored. */
    static OngoingOrderActivity openOngoingListWithOneOrder() throws Exception {
        // Order 160004 is stored with type 0, status 5 and its software name, so the ongoing list
        // has exactly this one row to show.
        Order order = new Order();
        order.setOrderId("160004");
        order.setOrderType(0);
        order.setOrderStatus(5);
        order.setSwName("大智慧365");
        new OrderDao(context()).insertOrder(order);
        OngoingOrderActivity activity = launch(OngoingOrderActivity.class, null);
        ListView list = (ListView) activity.findViewById(R.id.ongoing_order_list_list_view);
        // Only the adapter's presence is awaited. The row count is checked by the callers.
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void ongoingOrderOpensItsStatusScreen() throws Exception {
        OngoingOrderActivity activity = openOngoingListWithOneOrder();
        ListView list = (ListView) activity.findViewById(R.id.ongoing_order_list_list_view);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // Tapping the only row starts the status screen with that order's id.
        assertEquals("160004", started(activity, LesseeOrderStatusActivity.class).getStringExtra("o_id"));
    }

    @Test
    public void ongoingListKeepsItsSectionTitleWhenTheRentHomeBuildsItsList() throws Exception {
        OngoingOrderActivity activity = openOngoingListWithOneOrder();
        ListView list = (ListView) activity.findViewById(R.id.ongoing_order_list_list_view);
        // A second adapter with false is built after the ongoing list is shown. The ongoing list
        // must still show its lessee section title afterwards.
        new OrderListAdapter(context(), new ArrayList<Order>(), false); // the rent home's list, without titles
        assertTrue(texts(rows(list)).contains(str(R.string.ongoing_order_type_lessee)));
    }

    @Test
    public void historyOrderOpensTheClosedPage() throws Exception {
        MyOrderActivity activity = launch(MyOrderActivity.class, null);
        activity.findViewById(R.id.my_order_list_tab_right).performClick();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.history_list_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // The RecyclerView is measured and laid out to 480×2000, which gives it rows. Without
        // rows, findViewHolderForAdapterPosition has no holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The last position is left out of the scan, and the first row marked cancelled is the one
        // opened.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.history_order_status).equals("已取消")) {
                row.performClick();
                break;
            }
        }
        waitFor(() -> activity.findViewById(R.id.status_title_text) != null);
        assertEquals("订单已被租用方取消", text(activity, R.id.status_title_text));
    }

    @Test
    public void directoryReturnsThePickedSoftware() throws Exception {
        SoftwareDirectoryActivity activity = launch(SoftwareDirectoryActivity.class, null);
        ListView list = (ListView) activity.findViewById(R.id.software_directory_sort_list_view);
        // The search waits for all four entries to load.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // A pinyin search text narrows the four entries down to the one software that is then
        // picked.
        activity.searchInput.setText("tonghua");
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Picking an entry finishes the directory with RESULT_OK and returns the software's name
        // as s_nm.
        assertEquals("同花顺Level-2", shadowOf(activity).getResultIntent().getStringExtra("s_nm"));
    }

    /** A directory entry that comes without a name is listed under "#", beside the others. */
    @Test
    public void directoryEntryWithoutANameIsKept() throws Exception {
        // The first entry has only an id, and the second has a name. Both are kept in the order
        // they were given.
        List<SoftwareDirectory> list = SoftwareDirectory.parseList(new JSONObject().put("items", new JSONArray()
                .put(new JSONObject().put("s_id", 7))
                .put(new JSONObject().put("s_id", 8).put("s_nm", "同花顺"))));
        assertEquals(2, list.size());
        assertEquals("#", list.get(0).getPinyinLetter());
        assertEquals("T", list.get(1).getPinyinLetter());
    }

    @Test
    public void applyChecksEachFieldThenSubmits() throws Exception {
        ApplySupportSoftwareActivity activity = launch(ApplySupportSoftwareActivity.class, null);
        // An empty submit is refused on the software name first, and then on the official price.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入软件名称", lastToast());
        type(activity, R.id.software_name_et, "东方财富Level-2");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入官方价格", lastToast());
        type(activity, R.id.software_fprice_et, "1999");
        type(activity, R.id.software_uprice_day_et, "500");
        type(activity, R.id.software_uprice_week_et, "3000");
        type(activity, R.id.software_uprice_month_et, "9900");
        activity.findViewById(R.id.btn_submit).performClick();
        // With every price field filled, submit asks for confirmation, and the right button sends
        // it. The screen then closes with the success toast.
        clickDialog(R.id.dialog_btn_right);
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.toast_apply_success), lastToast());
    }

    @Test
    public void couponsOfTheUserAreListed() throws Exception {
        CouponActivity activity = launch(CouponActivity.class, null);
        ListView list = (ListView) activity.findViewById(R.id.coupon_list_view);
        // The list is awaited without a fixed count, and at least two coupons are then expected
        // for this user.
        waitFor(() -> list.getAdapter() != null);
        assertTrue(list.getAdapter().getCount() >= 2);
    }
}
