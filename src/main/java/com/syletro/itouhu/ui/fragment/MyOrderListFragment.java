package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.ui.adapter.HistoryOrderListAdapter;
import com.syletro.itouhu.ui.adapter.OrderClickCallback;
import com.syletro.itouhu.ui.adapter.OrderListAdapter;
import com.syletro.itouhu.ui.item.OngoingOrderItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.CustomToast;
import com.syletro.itouhu.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

//A simple {@link Fragment} subclass.
//Use the {@link MyOrderListFragment#newInstance} factory method to
//create an instance of this fragment.
public class MyOrderListFragment
extends BaseFragment
implements OrderClickCallback {
	static final String TAG = MyOrderListFragment.class.getSimpleName();

	/**
	 * Use this factory method to create a new instance of this
	 * fragment.
	 */
	public static MyOrderListFragment newInstance() {
		return new MyOrderListFragment();
	}
	/**
	 * Static, so every instance shares it and the most recently created fragment's activity wins.
	 */
	static Context hostActivity;

	// last update time
	static long lastUpdateTime = 0L;
	static int pendingCount = 0;
	// 0: ongoing
	// 1: history
	static int currentTab = 0;
	// Whether more history orders can be loaded.
	static boolean hasMoreHistory = false;
	// current ongoing orders.
	static List<Order> ongoingOrders = new ArrayList<Order>();
	// current history orders.
	static List<OngoingOrderItem> historyOrders = new ArrayList<OngoingOrderItem>();

	// selected order item
	private static OngoingOrderItem selectedOrder = null;

	ResultCallback listener;

	// Task to load history order list.
	AsyncTask<?, ?, Boolean> historyLoadTask = null;

	// Task to get order detail.
	private AsyncTask<?, ?, Boolean> orderDetailTask = null;

	// Task to load ongoing order list.
	private AsyncTask<?, ?, Boolean> ongoingLoadTask = null;

	// [History order list]
	RecyclerView historyRecyclerView;
	SwipeRefreshLayout historyRefreshLayout;
	HistoryOrderListAdapter historyAdapter;

	// [Ongoing order list]
	ListView ongoingListView;
	SwipeRefreshLayout ongoingRefreshLayout;
	OrderListAdapter ongoingAdapter;

	//layout manager for history list
	LinearLayoutManager historyLayoutManager;

	//Other components
	RelativeLayout networkErrorLayout;

	// No any record layout
	RelativeLayout emptyLayout;

	// Tab buttons
	Button leftTabButton;
	Button rightTabButton;

	/**
	 * 分页加载的监听器
	 */
	RecyclerView.OnScrollListener scrollListener = new OrderListScrollListener2(this);

	/**
	 * 下拉刷新的监听器
	 */
	SwipeRefreshLayout.OnRefreshListener refreshListener = new OrderListRefreshListener2(this);

	/**
	 * Handle a failed order list request.
	 * */
	static void onRequestFailed(MyOrderListFragment fragment, int errorCode) {
		// A failed request sets load state 0 on the history adapter whichever tab asked.
		if (fragment.historyAdapter != null) {
			fragment.historyAdapter.setLoadState(0);
			fragment.historyAdapter.notifyDataSetChanged();
		}
		// Only the history refresh indicator is stopped here. The toast shows only if a
		// pull-to-refresh was in progress.
		if (fragment.historyRefreshLayout.isRefreshing()) {
			CustomToast.makeText(fragment.getActivity(),
					fragment.getActivity().getString(R.string.toast_order_list_update_failed)).show();
			fragment.historyRefreshLayout.setRefreshing(false);
		}
		// Error code 40000 shows the network error layout.
		if (errorCode == 40000) {
			fragment.onNetworkUnavailable();
		} else if (fragment.isAdded()) {
			if (errorCode != 0) {
				ToastHelper.showErrorCode(MyOrderListFragment.hostActivity, errorCode);
			} else {
				ToastHelper.showErrorCode(MyOrderListFragment.hostActivity, 0);
			}
		}
	}

	/**
	 * Pass a result to the host activity.
	 * */
	static void notifyResult(MyOrderListFragment fragment, int requestCode, int resultCode, Bundle data) {
		if (fragment.listener != null) {
			fragment.listener.onResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Load history orders, from the current time if refresh is set.
	 * */
	static void loadHistoryOrders(MyOrderListFragment fragment, boolean refresh) {
		// Nothing loads unless the user is logged in and online, so a refresh never resets the
		// stored time otherwise.
		if (fragment.checkLoginAndNetwork(fragment.getActivity())) {
			if (refresh) {
				// The time is kept in seconds, e.g. 1700000000123 ms gives 1700000000. A
				// non-refresh load reuses the stored value from the last refresh.
				lastUpdateTime = System.currentTimeMillis() / 1000L;
			}
			// Only one history load runs at a time. A request made while one is running is
			// dropped, not queued, though a refresh has already moved lastUpdateTime.
			if (fragment.historyLoadTask == null || AsyncTask.Status.FINISHED == fragment.historyLoadTask.getStatus()) {
				// execute() returns the task itself, so the status check above can see it on the
				// next call.
				fragment.historyLoadTask = new OrderListLoadTask2(fragment, hostActivity, lastUpdateTime, refresh).execute();
			}
		}
	}

	/**
	 * Hide the error and empty layouts.
	 * */
	static void hideTips(MyOrderListFragment fragment) {
		fragment.networkErrorLayout.setVisibility(View.GONE);
		fragment.emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Used for many operations.
		hostActivity	= getActivity();
		// Every new instance starts on the ongoing tab, matching the pressed styling given to the
		// left button in onCreateView.
		currentTab = 0;
	}

	/**
	 * The entire layout of this fragment includes 3 types of layout:
	 * <ul>
	 *     <li>Orders list</li>
	 *     <li>Error notice(no network)</li>
	 *     <li>Blank layout(no any order)</li>
	 * </ul>
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View mainView = inflater.inflate(R.layout.fragment_my_orders_list, container, false);

		leftTabButton = (Button)mainView.findViewById(R.id.my_order_list_tab_left);
		rightTabButton = (Button)mainView.findViewById(R.id.my_order_list_tab_right);
		// Set the background and text colors for the buttons.
		leftTabButton.setBackgroundResource(R.drawable.tab_box_left_pressed);
		rightTabButton.setBackgroundResource(R.drawable.tab_box_right_normal);
		leftTabButton.setTextColor(getResources().getColor(R.color.custom_tab_button_pressed_text_color));
		rightTabButton.setTextColor(getResources().getColor(R.color.custom_tab_button_normal_text_color));
		// Set listeners.
		leftTabButton.setOnClickListener(tabClickListener);
		rightTabButton.setOnClickListener(tabClickListener);

		// Bind history order list view.
		historyRecyclerView = (RecyclerView)mainView.findViewById(R.id.history_list_recycler_view);
		historyRecyclerView.addOnScrollListener(scrollListener);
		// A kept adapter is reattached when the view is rebuilt. onDetach clears it, so after a
		// detach the next history load creates a new one.
		if(historyAdapter != null) {
			historyRecyclerView.setAdapter(historyAdapter);
		}
		// Bind history order list refresh widget.
		historyRefreshLayout = (SwipeRefreshLayout)mainView.findViewById(R.id.history_list_refresh_widget);
		historyRefreshLayout.setColorSchemeResources(
				android.R.color.holo_orange_light, android.R.color.holo_red_light,
				android.R.color.holo_purple, android.R.color.holo_red_dark);
		historyRefreshLayout.setOnRefreshListener(refreshListener);
		// Offset the progress indicator by 18dp.
		int offset = (int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 18, this.getResources().getDisplayMetrics());
		historyRefreshLayout.setProgressViewOffset(false, 0, offset);

		//create default layout manager for history order recycler view
		Context host = getActivity();
		historyLayoutManager = new LinearLayoutManager(host);
		historyRecyclerView.setLayoutManager(historyLayoutManager);
		// Divider between history items.
		Resources hostRes = hostActivity.getResources();
		Drawable myHistoryDivider = hostRes.getDrawable(R.drawable.custom_divider_6dp);
		historyRecyclerView.addItemDecoration(new DividerItemDecoration(myHistoryDivider));

		// [In]: ongoing list view
		ongoingListView = (ListView)mainView.findViewById(R.id.ongoing_order_list_list_view);
		ongoingListView.setOnItemClickListener(itemClickListener);
		// Refresh widget for ongoing order list.
		ongoingRefreshLayout = (SwipeRefreshLayout)mainView.findViewById(R.id.ongoing_list_refresh_widget);
		ongoingRefreshLayout.setColorSchemeResources(
				android.R.color.holo_orange_light, android.R.color.holo_red_light,
				android.R.color.holo_purple, android.R.color.holo_red_dark);
		// Both refresh layouts share one listener instance.
		ongoingRefreshLayout.setOnRefreshListener(refreshListener);
		// Offset the progress indicator by 18dp.
		offset = (int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 18, this.getResources().getDisplayMetrics());
		ongoingRefreshLayout.setProgressViewOffset(false, 0, offset);

		// Error
		networkErrorLayout = (RelativeLayout)mainView.findViewById(R.id.my_order_list_network_err_layout);
		networkErrorLayout.setOnClickListener(new OrderTipCloseListener(this));
		// Empty
		emptyLayout = (RelativeLayout)mainView.findViewById(R.id.my_order_list_none);

		// By default, none of the list layout should be visible.
		historyRefreshLayout.setVisibility(View.GONE);
		ongoingRefreshLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);

		// Load ongoing orders after UI elements initialized.
		loadOngoingOrders();

		return mainView;
	}

	@Override
	public final void onNetworkUnavailable() {
		networkErrorLayout.setVisibility(View.VISIBLE);
		ongoingRefreshLayout.setVisibility(View.GONE);
		historyRefreshLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Make sure that the host Activity has implemented the callback interface
		// In case the host Activity forgot, throw an exception.
		if (!(context instanceof ResultCallback)) {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
		listener = (ResultCallback)context;
		hostActivity = context;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Make sure that the host Activity has implemented the callback interface
		// In case the host Activity forgot, throw an exception.
		if (!(activity instanceof ResultCallback)) {
			throw new RuntimeException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
		listener = (ResultCallback)activity;
	}

	/**
	 * The fragment is about to disconnect from its host container.
	 * Clean up all the allocated resources.
	 * */
	@Override
	public void onDetach() {
		// Load tasks still running read hostActivity, so the application context takes the
		// activity's place.
		if (hostActivity == getActivity()) {
			hostActivity = hostActivity.getApplicationContext();
		}
		super.onDetach();
		// The order lists are static, so clearing and nulling them here also empties them for any
		// other instance. The update methods rebuild ongoingOrders when it is null.
		listener = null;

		historyAdapter = null;
		ongoingAdapter = null;

		if(null != ongoingOrders) {
			ongoingOrders.clear();
		}
		if(null != historyOrders) {
			historyOrders.clear();
		}
		ongoingOrders = null;
		historyOrders = null;
	}

	/**
	 * Load a list of ongoing orders and display them.
	 * */
	final void loadOngoingOrders() {
		// The error tip is hidden even when a load is already running and no new task starts.
		if (null == ongoingLoadTask || AsyncTask.Status.FINISHED == ongoingLoadTask.getStatus()) {
			ongoingLoadTask = new MyOrderLoadTask(this, hostActivity).execute();
		}

		// Clear the error tip.
		networkErrorLayout.setVisibility(View.GONE);
	}

	/**
	 * 用户点击列表某项的回调.
	 * */
	@Override
	public final void onOrderSelected(OngoingOrderItem item) {
		if (null != item) {
			// The selection is stored on either tab, even when the detail request below is skipped
			// because one is still running.
			selectedOrder = item;

			// Get more info for history orders.
			if (MyOrderListFragment.currentTab == 1 && checkLoginAndNetwork(hostActivity)) {
				if (null == orderDetailTask || AsyncTask.Status.FINISHED == orderDetailTask.getStatus()) {
					// Query details from server.
					orderDetailTask = new OrderDetailTask(this,
							AppPrefs.getUserId(hostActivity),
							item.getOrderId(), item.getSceneName()).execute();
				}
			}
		}
	}

	final void showEmptyState() {
		historyRefreshLayout.setVisibility(View.GONE);
		ongoingRefreshLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Display history list layout only.
	 * */
	final void showHistoryList() {
		historyRefreshLayout.setVisibility(View.VISIBLE);
		ongoingRefreshLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);

		historyRefreshLayout.setFocusable(true);
		historyRecyclerView.setFocusable(true);
	}

	/**
	 * Display ongoing list layout only.
	 * */
	final void showOngoingList() {
		historyRefreshLayout.setVisibility(View.GONE);
		ongoingRefreshLayout.setVisibility(View.VISIBLE);
		networkErrorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);

		ongoingRefreshLayout.setFocusable(true);
		ongoingListView.setFocusable(true);
	}

	/**
	 * Show the loaded ongoing orders if the ongoing tab is selected.
	 * */
	static void updateOngoingTab(MyOrderListFragment fragment, List<Order> list) {
		// Results that arrive after the user left the ongoing tab are dropped. A null or empty
		// list shows the empty layout.
		if (currentTab == 0) {
			if (list != null && list.size() != 0) {
				// On first load the adapter receives the caller's list, while ongoingOrders keeps
				// its own copy.
				if (fragment.ongoingAdapter == null) {
					ongoingOrders = new ArrayList<Order>(list);
					fragment.ongoingAdapter = new OrderListAdapter(hostActivity, list, true);
					fragment.ongoingListView.setAdapter(fragment.ongoingAdapter);
				} else {
					if (ongoingOrders != null) {
						ongoingOrders.clear();
						ongoingOrders.addAll(list);
					} else {
						ongoingOrders = new ArrayList<Order>(list);
					}
					fragment.ongoingAdapter.setOrders(list);
					if (fragment.ongoingRefreshLayout.isRefreshing()) {
						ToastHelper.showMessage(hostActivity, hostActivity.getString(R.string.toast_order_list_update_done));
						fragment.ongoingRefreshLayout.setRefreshing(false);
					}
				}
				fragment.showOngoingList();
			} else {
				fragment.showEmptyState();
			}
		}
	}

	/**
	 * Show the loaded history orders if the history tab is selected.
	 * A refresh replaces the list, otherwise the orders are appended.
	 * */
	static void updateHistoryTab(MyOrderListFragment fragment, List<OngoingOrderItem> list, boolean refresh, boolean hasMore) {
		if (currentTab == 1) {
			// Recorded before the empty check, so an empty last page still updates it.
			hasMoreHistory = hasMore;
			if (list != null && list.size() != 0) {
				if (fragment.historyAdapter == null) {
					historyOrders = new ArrayList<OngoingOrderItem>(list);
					fragment.historyAdapter = new HistoryOrderListAdapter(hostActivity, list);
					// Load state 3 when more pages remain, 1 otherwise.
					if (hasMore) {
						fragment.historyAdapter.setLoadState(3);
					} else {
						fragment.historyAdapter.setLoadState(1);
					}
					fragment.historyAdapter.setOrderClickCallback(fragment);
					fragment.historyRecyclerView.setAdapter(fragment.historyAdapter);
				} else {
					if (refresh) {
						if (historyOrders != null) {
							historyOrders.clear();
							historyOrders.addAll(list);
						} else {
							historyOrders = new ArrayList<OngoingOrderItem>(list);
						}
					} else if (historyOrders != null) {
						historyOrders.addAll(list);
					} else {
						historyOrders = new ArrayList<OngoingOrderItem>(list);
					}
					if (hasMore) {
						fragment.historyAdapter.setLoadState(3);
					} else {
						fragment.historyAdapter.setLoadState(1);
					}
					// A refresh hands the adapter the whole rebuilt list, while paging passes only
					// the new page.
					if (refresh) {
						fragment.historyAdapter.setOrders(historyOrders);
					} else {
						fragment.historyAdapter.appendOrders(list);
						fragment.historyAdapter.notifyDataSetChanged();
					}
					if (fragment.historyRefreshLayout.isRefreshing()) {
						ToastHelper.showMessage(hostActivity, hostActivity.getString(R.string.toast_order_list_update_done));
						fragment.historyRefreshLayout.setRefreshing(false);
					}
				}
				fragment.showHistoryList();
			} else if (refresh) {
				fragment.showEmptyState();
			} else if (fragment.historyAdapter != null) {
				if (hasMore) {
					fragment.historyAdapter.setLoadState(3);
				}
				fragment.historyAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Field initializers run before any constructor body, so these listeners hold this fragment
	 * from construction on.
	 */
	private View.OnClickListener tabClickListener = new OrderTabClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new OrderItemClickListener(this);
}
