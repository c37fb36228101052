package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.MainLessorActivity;
import com.syletro.itouhu.ui.adapter.ItemSelectListener;
import com.syletro.itouhu.ui.adapter.LessorOrderListAdapter;
import com.syletro.itouhu.ui.item.LiverOrderItem;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.CustomToast;
import com.syletro.itouhu.widget.DividerItemDecoration;
import com.syletro.itouhu.widget.sort.RankComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This fragment shows the lessor's order list.
 * <p/>
 * Instances are created through the static factory method.
 * <p/>
 */
public class LessorOrderListFragment extends BaseFragment implements ItemSelectListener {

    static final String TAG = LessorOrderListFragment.class.getSimpleName();

    OrderActionCallback listener;

    /**
     * The activity from onCreate. The static fields below are shared by every instance and
     * outlive the fragment. onCreate and onCreateView reset lastRefreshTime, but not pageIndex,
     * isFinished or filterDays.
     */
    Context context;
    /**
     * In seconds, as set by loadOrders; 0 until the first load.
     */
    static long lastRefreshTime = 0L;               // Time stamp of the last refresh request.
    static int pageIndex = 0;                       // Page increase tag.
    static boolean isFinished = false;              // Marked for all order loading.

    RecyclerView orderRecyclerView;             // Interface element.
    SwipeRefreshLayout refreshLayout;
    LinearLayout orderBodyLayout;
    RelativeLayout networkErrorLayout;
    RelativeLayout noneLayout;
    private LinearLayout screenSelectorLayout;
    private TextView screenText;
    private LinearLayout rentDaysSelectorLayout;
    TextView rentDaysText;
    private LinearLayout orderSelectorLayout;
    private TextView orderText;

    List<LiverOrderItem> orderList;             // Data elements.
    /**
     * 0 shows all orders. The value persists, and each new page from onGetOrderListDone is
     * filtered by it.
     */
    static int filterDays = 0;
    LessorOrderListAdapter adapter;             // Adapter.

    LinearLayoutManager layoutManager;

    OnRefreshListener refreshListener = new OrderListRefreshListener(this);     // Response to operation.
    RecyclerView.OnScrollListener scrollListener = new OrderListScrollListener(this);
    private AsyncTask<String, Void, Boolean> refreshTask;
    private AsyncTask<String, Void, Boolean> grabTask;

    /**
     * Handed to MainLessorActivity on attach so the activity can post results here.
     */
    private Handler resultHandler = new OrderListHandler(this);

    public LessorOrderListFragment() {}

    // Passes the details of the selected order on to the listener.
    static void onGetOrderDetailDone(LessorOrderListFragment fragment, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("o_id", orderId);
        // Everything except orderId comes from selectedItem, the item whose detail was requested,
        // not from the loaded detail.
        bundle.putString("u_nn", selectedItem.getNickname());
        bundle.putString("u_head", selectedItem.getAvatar());
        bundle.putInt("u_sex", selectedItem.getSex());
        bundle.putInt("op_rate", selectedItem.getRating());
        bundle.putInt("op_rn", selectedItem.getReviewCount());
        bundle.putLong("o_ct", selectedItem.getCreateTime());
        bundle.putLong("confirm_timeout", selectedItem.getRemind2hTime());
        bundle.putLong("prepay_timeout", selectedItem.getRemind1hTime());
        bundle.putLong("send_passwd_timeout", selectedItem.getRemind1mTime());
        bundle.putLong("o_st", selectedItem.getBeginTime());
        bundle.putLong("o_et", selectedItem.getEndTime());
        bundle.putString("s_nm", selectedItem.getSceneName());
        bundle.putInt("o_ta", selectedItem.getOrderType());
        if (fragment.listener != null) {
            fragment.listener.onResult(bundle);
        }
    }

    static void onRequestFailed(LessorOrderListFragment fragment, int errorCode) {
        ToastHelper.showErrorCode(fragment.context, errorCode);
        if (fragment.adapter != null) {
            // Load state 0 returns the list footer to its idle state after a failure.
            fragment.adapter.setState(0);
            fragment.adapter.notifyDataSetChanged();
        }
        if (fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
        // 40000: the network is unavailable.
        if (errorCode == 40000) {
            fragment.onNetworkUnavailable();
        }
    }

    static void onGetOrderListFailed(LessorOrderListFragment fragment, int errorCode) {
        if (fragment.adapter != null) {
            fragment.adapter.setState(0);
            fragment.adapter.notifyDataSetChanged();
        }
        // The toast shows only when the failure ends a pull-to-refresh.
        if (fragment.refreshLayout.isRefreshing()) {
            CustomToast.makeText(fragment.getActivity(),
                    fragment.getActivity().getString(R.string.toast_order_list_update_failed)).show();
            fragment.refreshLayout.setRefreshing(false);
        }
        // 40000: the network is unavailable.
        if (errorCode == 40000) {
            fragment.onNetworkUnavailable();
        } else if (fragment.isAdded()) {
            fragment.orderBodyLayout.setVisibility(View.VISIBLE);
            if (errorCode != 0) {
                ToastHelper.showErrorCode(fragment.context, errorCode);
            } else {
                ToastHelper.showErrorCode(fragment.context, 0);
            }
        }
    }

    public static LessorOrderListFragment newInstance() {
        return new LessorOrderListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        lastRefreshTime = 0L;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootLayout = inflater.inflate(R.layout.fragment_lessor_order_list, container, false);

        // Body of the order list.
        orderBodyLayout = (LinearLayout) rootLayout.findViewById(R.id.order_list_body_layout);
        // Order list is empty, show the layout.
        noneLayout = (RelativeLayout) rootLayout.findViewById(R.id.order_list_none_layout);
        // Tapping the empty layout retries; tapping the network error layout refreshes.
        noneLayout.setOnClickListener(new OrderListRetryClickListener(this));
        // The network is not connected hint, show the layout.
        networkErrorLayout = (RelativeLayout) rootLayout.findViewById(R.id.order_list_network_err_layout);
        networkErrorLayout.setOnClickListener(new OrderListRefreshClickListener(this));

        screenSelectorLayout = (LinearLayout) rootLayout.findViewById(R.id.order_list_screen_selector);
        screenText = (TextView) rootLayout.findViewById(R.id.order_list_screen_text);

        rentDaysSelectorLayout = (LinearLayout) rootLayout.findViewById(R.id.order_list_rent_days_selector);
        rentDaysSelectorLayout.setOnClickListener(new RentDaysPickerClickListener(this));
        rentDaysText = (TextView) rootLayout.findViewById(R.id.order_list_rent_days_text);

        orderSelectorLayout = (LinearLayout) rootLayout.findViewById(R.id.order_list_order_selector);
        orderText = (TextView) rootLayout.findViewById(R.id.order_list_order_text);

        orderRecyclerView = (RecyclerView) rootLayout.findViewById(R.id.order_list_recycler_view);
        // A new view gets its own scroll listener, while the adapter can carry over from an
        // earlier view.
        orderRecyclerView.addOnScrollListener(scrollListener);
        // Reuse the existing adapter.
        if (adapter != null) {
            orderRecyclerView.setAdapter(adapter);
        }

        refreshLayout = (SwipeRefreshLayout) rootLayout.findViewById(R.id.order_list_refresh_widget);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_purple,
                android.R.color.holo_red_dark);
        // Pull-down refresh.
        refreshLayout.setOnRefreshListener(refreshListener);
        // Offset the progress indicator by 18dp.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()));

        orderBodyLayout.setVisibility(View.VISIBLE);
        orderRecyclerView.setVisibility(View.VISIBLE);

        layoutManager = new LinearLayoutManager(getActivity());
        orderRecyclerView.setLayoutManager(layoutManager);
        orderRecyclerView.addItemDecoration(new DividerItemDecoration(context.getResources().getDrawable(R.drawable.list_divider_transparent_line)));

        // By default, load data is displayed, display state layout does not show.
        networkErrorLayout.setVisibility(View.GONE);
        noneLayout.setVisibility(View.GONE);

        lastRefreshTime = 0L;

        return rootLayout;
    }

    @Override
    public final void onNetworkUnavailable() {
        // Show only the network error layout.
        networkErrorLayout.setVisibility(View.VISIBLE);
        noneLayout.setVisibility(View.GONE);
        orderBodyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        // Every start loads again, stamped with the current time.
        loadOrders(true);
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OrderActionCallback) {
            listener = (OrderActionCallback) context;
            ((MainLessorActivity) context).setHandler(resultHandler);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OrderActionCallback) {
            listener = (OrderActionCallback) activity;
            ((MainLessorActivity) activity).setHandler(resultHandler);
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        ((MainLessorActivity) getActivity()).setHandler(null);
        // Dropping the adapter makes the next successful load build a new one.
        adapter = null;
    }

    /**
     * Shows the orders with the given rent length (or all of them).
     *
     * @param rentDays Rent length, 0 for all.
     */
    private void applyRentDaysFilter(int rentDays) {

        List<LiverOrderItem> filteredItems;

        if (this.orderList == null || adapter == null) {
            return;
        }

        // 0 means no filter.
        if (rentDays == 0) {
            // Filters the full accumulated orderList, not the adapter's current items, so choosing
            // 0 brings back every loaded order.
            filteredItems = new ArrayList<>(this.orderList);
        } else {
            filteredItems = new ArrayList<>();
            for (LiverOrderItem item : this.orderList) {
                if (item.getRentDays() == rentDays) {
                    filteredItems.add(item);
                }
            }
        }

        adapter.setItems(filteredItems);
    }

    /**
     * From a set of order data, find the orders with the given rent length.
     *
     * @param originalItems The original set of order data.
     * @param rentDays Rent length, 0 for all.
     */
    private static List<LiverOrderItem> filterListByRentDays(List<LiverOrderItem> originalItems, int rentDays) {
        List<LiverOrderItem> filteredItems;

        // 0 means no filter.
        if (rentDays == 0) {
            // Always returns a new list, so sorting the result never reorders originalItems.
            filteredItems = new ArrayList<>(originalItems);
        } else {
            filteredItems = new ArrayList<>();
            for (LiverOrderItem item : originalItems) {
                if (item.getRentDays() == rentDays) {
                    filteredItems.add(item);
                }
            }
        }

        return filteredItems;
    }

    /**
     * Load order list data.
     *
     * @param needCreateLoadFix Whether the list is loaded again from the current time.
     */
    void loadOrders(boolean needCreateLoadFix) {
        // Check the login status and the network.
        if (!checkLoginAndNetwork(getActivity())) return;

        if (needCreateLoadFix) {
            // Seconds, not milliseconds. Loads that continue a list keep the earlier stamp.
            lastRefreshTime = System.currentTimeMillis() / 1000L; // Record the time of this load.
        }
        // Previous load task if the task is completed, the new task, otherwise ignored.
        if (refreshTask == null || AsyncTask.Status.FINISHED == refreshTask.getStatus()) {
            refreshTask = new OrderListLoadTask(this, context,
                    lastRefreshTime, needCreateLoadFix).execute(new String[0]);
        }

        // Hide the Layout and the Error Layout.
        orderBodyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        noneLayout.setVisibility(View.GONE);
    }

    /**
     * Static and set on each click that starts a detail task, then read by onGetOrderDetailDone
     * when that task finishes.
     */
    static LiverOrderItem selectedItem;

    @Override
    public final void onItemSelected(LiverOrderItem item) {

        // Check the login status and the network.
        if (!checkLoginAndNetwork(context)) return;

        // Previous load task if the task is completed, a new task, otherwise ignored.
        if (grabTask == null || AsyncTask.Status.FINISHED == grabTask.getStatus()) {
            // Stored only when a detail task starts, so it matches the order being loaded.
            selectedItem = item;
            grabTask = new OrderDetailLoadTask(this, getActivity(), item.getOrderId()).execute(new String[0]);
        }
    }

    static void onRentDaysSelected(LessorOrderListFragment fragment, int rentDays) {
        // Kept static so pages loaded later are filtered by the same length.
        filterDays = rentDays;
        if (rentDays > 0) {
            fragment.rentDaysText.setText(String.format(fragment.context.getString(R.string.order_rent_days_text), Integer.valueOf(rentDays)));
            fragment.applyRentDaysFilter(rentDays);
        } else {
            fragment.rentDaysText.setText("\u5168\u90e8");
            fragment.applyRentDaysFilter(0);
        }
    }

    static void onGetOrderListDone(LessorOrderListFragment fragment, List<LiverOrderItem> list, boolean isRefreshing, boolean finished) {
        // Stored even when the page is empty, so a final empty page still marks the list complete.
        isFinished = finished;
        if (list != null && list.size() != 0) {
            if (isRefreshing || fragment.orderList == null) {
                if (fragment.orderList != null) {
                    fragment.orderList.clear();
                    fragment.orderList = null;
                }
                // A refresh replaces the accumulated orders. Later pages append to them; a page
                // with no orderList yet starts it.
                fragment.orderList = new ArrayList<>(list);
            } else {
                fragment.orderList.addAll(list);
            }
            // orderList keeps every order unfiltered; only the list shown in the adapter is
            // filtered.
            if (filterDays > 0) {
                list = filterListByRentDays(list, filterDays);
            }
            // Sorts only this page, and only after it was copied into orderList. Appended pages
            // are not merged into the earlier order.
            Collections.sort(list, new RankComparator());
            // Load state 3: all orders are loaded.
            if (fragment.adapter == null) {
                // The first non-empty page creates the adapter. Later pages reuse it.
                fragment.adapter = new LessorOrderListAdapter(fragment.context, list);
                fragment.adapter.setListener(fragment);
                fragment.orderRecyclerView.setAdapter(fragment.adapter);
                if (finished) {
                    fragment.adapter.setState(3);
                } else {
                    fragment.adapter.setState(0);
                }
            } else {
                if (isRefreshing) {
                    // A refresh swaps the adapter's items in place rather than building a new
                    // adapter.
                    fragment.adapter.getItems().clear();
                    fragment.adapter.getItems().addAll(list);
                } else {
                    fragment.adapter.addItems(list);
                }
                if (finished) {
                    fragment.adapter.setState(3);
                } else {
                    fragment.adapter.setState(0);
                }
                fragment.adapter.notifyDataSetChanged();
            }
            // The success toast shows only when this result ends a pull-to-refresh.
            if (fragment.refreshLayout.isRefreshing()) {
                fragment.refreshLayout.setRefreshing(false);
                ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_order_list_update_done));
            }
            fragment.orderBodyLayout.setVisibility(View.VISIBLE);
        } else if (isRefreshing) {
            fragment.refreshLayout.setRefreshing(false);
            fragment.networkErrorLayout.setVisibility(View.GONE);
            fragment.noneLayout.setVisibility(View.VISIBLE);
            fragment.orderBodyLayout.setVisibility(View.GONE);
        } else if (fragment.adapter != null) {
            if (finished) {
                fragment.adapter.setState(3);
            }
            fragment.adapter.notifyDataSetChanged();
            fragment.orderBodyLayout.setVisibility(View.VISIBLE);
        }
    }
}
