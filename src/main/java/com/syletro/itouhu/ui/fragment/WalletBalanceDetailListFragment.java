package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.BalanceDetailListAdapter;
import com.syletro.itouhu.ui.item.BalanceDetailItem;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.CustomToast;
import com.syletro.itouhu.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs are numbered 1 to 3, and any tab number other than 2 or 3 is treated as tab 1 throughout.
 * The list and time fields are static, so every instance shares them.
 */
public class WalletBalanceDetailListFragment extends BaseFragment {

	static final String tag = WalletBalanceDetailListFragment.class
			.getSimpleName();
	Context activity;
	/** last display item update time of tab1 */
	static long allLastUpdateTime = 0; // tab1
	/** last display item update time of tab2 */
	static long incomeLastUpdateTime = 0; // tab2
	/** last display item update time of tab3 */
	static long expenseLastUpdateTime = 0; // tab3
	/**
	 * pageIndex is never read or written in this class.
	 */
	static int pageIndex = 0;
	static int currentTab = 0;
	static boolean allFinished = false;
	static boolean incomeFinished = false;
	static boolean expenseFinished = false;

	private RecyclerView recyclerView;
	LinearLayoutManager layoutManager;
	SwipeRefreshLayout refreshLayout;

	OnRefreshListener refreshListener = new BalanceDetailRefreshListener(this);
	OnScrollListener scrollListener = new BalanceDetailScrollListener(this);

	BalanceDetailListAdapter adapter;
	/** current displayed list items */
	private static List<BalanceDetailItem> displayedItems = new ArrayList<BalanceDetailItem>();

	static List<BalanceDetailItem> allItems = new ArrayList<BalanceDetailItem>();
	static List<BalanceDetailItem> incomeItems = new ArrayList<BalanceDetailItem>();
	static List<BalanceDetailItem> expenseItems = new ArrayList<BalanceDetailItem>();
	/** network error layout */
	RelativeLayout networkErrorLayout;
	/** none history layout */
	RelativeLayout emptyLayout;

	Button tabLeftButton;
	Button tabCenterButton;
	Button tabRightButton;
	private AsyncTask<String, Void, Boolean> loadTask;

	public WalletBalanceDetailListFragment() {
	}

	public static WalletBalanceDetailListFragment newInstance() {
		return new WalletBalanceDetailListFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Tab 1 is the default tab, and onCreateView styles the left button as selected to match.
		currentTab = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_wallet_balance_detail, container, false);
		// tab buttons
		tabLeftButton = (Button) rootView.findViewById(R.id.balance_detail_list_tab_left);
		tabCenterButton = (Button) rootView.findViewById(R.id.balance_detail_list_tab_center);
		tabRightButton = (Button) rootView.findViewById(R.id.balance_detail_list_tab_right);
		tabLeftButton.setOnClickListener(tabClickListener);
		tabCenterButton.setOnClickListener(tabClickListener);
		tabRightButton.setOnClickListener(tabClickListener);
		// set the default selected tab's background
		tabLeftButton.setBackgroundResource(R.drawable.tab_box_left_pressed);
		tabLeftButton.setTextColor(getResources().getColor(R.color.custom_tab_button_pressed_text_color));
		recyclerView = (RecyclerView) rootView.findViewById(R.id.balance_detail_list_recycler_view);
		recyclerView.addOnScrollListener(scrollListener);
		// An adapter kept from an earlier view is attached again, so the stored rows show without
		// a reload.
		if (adapter != null) {
			recyclerView.setAdapter(adapter);
		}
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.balance_detail_list_refresh_widget);
		// add distinct color to the progress view
		refreshLayout.setColorSchemeResources(
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light,
				android.R.color.holo_purple,
				android.R.color.holo_red_dark);
		// set the refresh listener
		refreshLayout.setOnRefreshListener(refreshListener);
		// put down the progress bar from the top edge of this view
		refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources()
						.getDisplayMetrics()));
		Context context = getActivity();
		layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(activity
				.getResources().getDrawable(R.drawable.custom_divider_line)));
		networkErrorLayout = (RelativeLayout) rootView.findViewById(R.id.balance_detail_list_network_err_layout);
		networkErrorLayout.setOnClickListener(new BalanceDetailRefreshClickListener(this));
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.balance_detail_list_none);
		// All three content layouts start hidden; the server callbacks decide which one to show.
		refreshLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		return rootView;
	}

	@Override
	public final void onNetworkUnavailable() {
		networkErrorLayout.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		// Times are in whole seconds, e.g. 1700000000123 ms becomes 1700000000. Every tab is reset
		// to "now" and marked unfinished, and then the current tab is loaded as a refresh.
		allLastUpdateTime = System.currentTimeMillis() / 1000; // omit milliseconds
		incomeLastUpdateTime = System.currentTimeMillis() / 1000;
		expenseLastUpdateTime = System.currentTimeMillis() / 1000;
		allFinished = false;
		incomeFinished = false;
		expenseFinished = false;
		loadData(currentTab, true);

		super.onResume();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// With the adapter gone, the next non-empty server result rebuilds the tab lists, the
		// displayed list and a fresh adapter.
		adapter = null;
		if (displayedItems != null) {
			displayedItems.clear();
		}
		if (allItems != null) {
			allItems.clear();
		}
		if (incomeItems != null) {
			incomeItems.clear();
		}
		if (expenseItems != null) {
			expenseItems.clear();
		}
		// The lists stay null until that rebuild.
		displayedItems = null;
		allItems = null;
		incomeItems = null;
		expenseItems = null;
	}

	/**
	 * Load list data of the given tab from server.
	 */
	void loadData(final int currentTab, boolean isRefreshing) {
		if (!checkLoginAndNetwork(getActivity())) {
			return;
		}
		// Only one load runs at a time. A call made while a task is still running is dropped, not
		// queued.
		if (loadTask == null
				|| AsyncTask.Status.FINISHED == loadTask.getStatus()) {
			if (currentTab == 2) {
				// A refresh restarts the tab's time at "now". A load-more reuses the stored time.
				if (isRefreshing) {
					incomeLastUpdateTime = System.currentTimeMillis() / 1000;
				}
				loadTask = new BalanceDetailLoadTask(this, activity, currentTab, incomeLastUpdateTime, isRefreshing)
						.execute();
			} else if (currentTab == 3) {
				if (isRefreshing) {
					expenseLastUpdateTime = System.currentTimeMillis() / 1000;
				}
				loadTask = new BalanceDetailLoadTask(this, activity, currentTab, expenseLastUpdateTime, isRefreshing)
						.execute();
			} else {
				if (isRefreshing) {
					allLastUpdateTime = System.currentTimeMillis() / 1000;
				}
				loadTask = new BalanceDetailLoadTask(this, activity, currentTab, allLastUpdateTime, isRefreshing)
						.execute();
			}
		}
	}

	/**
	 * Display tab content
	 * 
	 * @param data
	 * @param toDisplayItemType
	 * @param isRefreshing
	 * @param isFinished
	 * @param isDisplayOnly
	 *            true indicates to only display specified tabs data, which have
	 *            been achieved. false indicates to add data to current tab from
	 *            network
	 */
	final void showTabContent(List<BalanceDetailItem> data,
			int toDisplayItemType, boolean isRefreshing, boolean isFinished,
			boolean isDisplayOnly) {
		// Three cases: redraw a tab from stored items, merge a non-empty server result, or handle
		// an empty server result.
		if (isDisplayOnly) { // display local stored data without network request
			if (displayedItems != null) {
				// The list is cleared in place, so the object given to the adapter stays the same
				// one.
				displayedItems.clear();
			} else {
				displayedItems = new ArrayList<BalanceDetailItem>();
			}
			if (toDisplayItemType == 2) {
				displayedItems.addAll(incomeItems);
			} else if (toDisplayItemType == 3) {
				displayedItems.addAll(expenseItems);
			} else {
				displayedItems.addAll(allItems);
			}
			if (isFinished) {
				adapter.setLoadState(3);
			} else {
				// before load new items
				adapter.setLoadState(1);
			}
			adapter.notifyDataSetChanged(); // make sure to do this
			if (displayedItems == null || displayedItems.size() == 0) {
				// make no such order hint displayed
				emptyLayout.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				networkErrorLayout.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);
				networkErrorLayout.setVisibility(View.GONE);
			}
		} else if (data != null && data.size() != 0) {
			// First result since the adapter was null. The tab list and displayedItems are
			// separate copies, so clearing one never empties the other.
			if (adapter == null) {
				if (toDisplayItemType == 2) {
					incomeItems = new ArrayList<BalanceDetailItem>(data);
				} else if (toDisplayItemType == 3) {
					expenseItems = new ArrayList<BalanceDetailItem>(data);
				} else {
					allItems = new ArrayList<BalanceDetailItem>(data);
				}
				displayedItems = new ArrayList<BalanceDetailItem>(data);
				adapter = new BalanceDetailListAdapter(activity, displayedItems);
				recyclerView.setAdapter(adapter);
				if (isFinished) {
					adapter.setLoadState(3);
				} else {
					// before load new items
					adapter.setLoadState(1);
				}
			} else { // remove old items under refreshing situation
				if (displayedItems != null) {
					displayedItems.clear();
				} else {
					displayedItems = new ArrayList<BalanceDetailItem>();
				}
				// packing the new arrival items into the completed list
				if (toDisplayItemType == 2) {
					// A refresh replaces the tab's items, while a load-more appends to them.
					if (isRefreshing) {
						if (incomeItems != null) {
							incomeItems.clear();
							incomeItems.addAll(data);
						} else {
							incomeItems = new ArrayList<BalanceDetailItem>(data);
						}
					} else {
						incomeItems.addAll(data);
					}
					// displayedItems is always rebuilt from the whole tab list, not just the new
					// page.
					displayedItems.addAll(incomeItems);
				} else if (toDisplayItemType == 3) {
					if (isRefreshing) {
						if (expenseItems != null) {
							expenseItems.clear();
							expenseItems.addAll(data);
						} else {
							expenseItems = new ArrayList<BalanceDetailItem>(data);
						}
					} else {
						expenseItems.addAll(data);
					}
					displayedItems.addAll(expenseItems);
				} else {
					if (isRefreshing) {
						if (allItems != null) {
							allItems.clear();
							allItems.addAll(data);
						} else {
							allItems = new ArrayList<BalanceDetailItem>(data);
						}
					} else {
						allItems.addAll(data);
					}
					displayedItems.addAll(allItems);
				}
				adapter.notifyDataSetChanged();
				/* 根据是否已加载完全部，决定是否显示加载更多条目以及更多条目中的文本内容 */
				if (isFinished) {
					// not referring to "fetch more" any more
					adapter.setLoadState(3);
				} else {
					// before load new items
					adapter.setLoadState(1);
				}
				// The toast shows only when the result came from a swipe refresh still in
				// progress. It also stops the spinner.
				if (refreshLayout.isRefreshing()) {
					// refresh successfully and hint with a update
					CustomToast.makeText(
							getActivity(),
							getActivity().getString(
									R.string.toast_order_list_update_done))
							.show();
					refreshLayout.setRefreshing(false);
				}
			}
			if (displayedItems == null || displayedItems.size() == 0) {
				// make no such order hint displayed
				emptyLayout.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				networkErrorLayout.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);
				networkErrorLayout.setVisibility(View.GONE);
			}
		} else { // isDisplayOnly false
			// if first request for the tab data received empty return
			if (isRefreshing) {
				// empty return
				if (toDisplayItemType == 2) {
					if (incomeItems != null) {
						incomeItems.clear();
					}
				} else if (toDisplayItemType == 3) {
					if (expenseItems != null) {
						expenseItems.clear();
					}
				} else if (allItems != null) {
					allItems.clear();
				}
				refreshLayout.setRefreshing(false);
				refreshLayout.setVisibility(View.GONE);
				networkErrorLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				/*
				 * 返回的列表长度为0：用户在列表上拉加载更多条目操作由host触发，此时没有请求到结果可能是因为网络问题或者没有更
				 * 多条目。现行加载状态应该由刷新状态改为无更多条目状态
				 */
				if (adapter != null) {
					// If the list is not finished, the load state is left as it is and only a
					// redraw happens.
					if (isFinished) {
						// not referring to "fetch more" any more
						adapter.setLoadState(3);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Handle a list returned by server for the given tab.
	 */
	void onServerGetListDone(List<BalanceDetailItem> data, int tabType,
			boolean isRefreshing, boolean isFinished) {
		// The list area is made visible before drawing. showTabContent may then swap it for the
		// empty hint.
		refreshLayout.setVisibility(View.VISIBLE);
		networkErrorLayout.setVisibility(View.GONE);
		// Record this tab's end-of-list flag before drawing it.
		if (tabType == 2) {
			incomeFinished = isFinished;
		} else if (tabType == 3) {
			expenseFinished = isFinished;
		} else {
			allFinished = isFinished;
		}
		showTabContent(data, tabType, isRefreshing, isFinished, false);
	}

	/**
	 * Display the already stored items of the given tab.
	 */
	void showStoredTabContent(int tabType, boolean isFinished) {
		showTabContent(null, tabType, false, isFinished, true);
	}

	void hideNetworkErrorAndEmptyLayouts() {
		networkErrorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}

	/**
	 * Handle a failed list request; error code 40000 shows the network error
	 * layout.
	 */
	void onServerGetListFailed(int errorCode) {
		if (adapter != null) {
			// State 1 is the same "before load new items" state used above, so the footer can try
			// loading more again.
			adapter.setLoadState(1);
			adapter.notifyDataSetChanged();
		}
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		if (errorCode == 40000) {
			onNetworkUnavailable();
		} else if (isAdded()) {
			// Other results are reported only while the fragment is added, because the handlers
			// use the shared activity context.
			if (errorCode != 0) {
				ToastHelper.showErrorCode(activity, errorCode);
			} else {
				ToastHelper.showErrorCode(activity, 0);
			}
		}
	}

	/** onClick listener for the three tab buttons */
	private View.OnClickListener tabClickListener = new BalanceDetailTabClickListener(this);
}
