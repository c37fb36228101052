/*
 * Shows the signed-in user's collected livers in a pull-to-refresh list, with a two-tab drop-down
 * menu: the first tab holds three selection grids for filtering and the second holds a sort list.
 * onCreate builds the list, the empty and network-error layouts and both popup views, then calls
 * loadLivers(true). loadLivers starts a LoadCollectionPageTask from the shared nextStartItem
 * cursor, sortMode and the three filter strings. onGetLiverCollectionSucceed applies a loaded
 * page, and finishRefreshOrLoadMore ends the pull state. Follow clicks from list rows start a
 * SubmitActionTask, and onFollowStatusChanged applies a new status to the row and broadcasts it
 * locally; at most one load task and one follow task run at a time.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.adapter.DropdownListAdapter;
import com.syletro.itouhu.ui.adapter.GridSelectAdapter;
import com.syletro.itouhu.ui.adapter.ItemActionListener;
import com.syletro.itouhu.ui.adapter.LiverRecycleViewAdapter;
import com.syletro.itouhu.ui.item.LiverItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.CustomGridView;
import com.syletro.itouhu.widget.DropDownMenu;
import com.syletro.pulltorefresh.PullToRefreshLayout;
import com.syletro.pulltorefresh.WrapRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的收藏
 */
public class LiverCollectionActivity extends BaseActivity implements ItemActionListener {
	
	private static final String TAG = LiverCollectionActivity.class.getSimpleName();
	
	/**
	 * Set to this in onCreate and used as the Context for every toast, adapter and preference read
	 * below.
	 */
	Context context;
	
	private Resources resources;
	//头部和底部下拉刷新布局
	PullToRefreshLayout refreshLayout;
	//无网络时的界面
	RelativeLayout networkErrLayout;
	//数据为空时的界面
	RelativeLayout noneLayout;
	//收藏的主播列表
	WrapRecyclerView recyclerView;
	/**
	 * Stays null until the first non-empty page arrives; onGetLiverCollectionSucceed then creates
	 * it and registers this activity as its item listener.
	 */
	LiverRecycleViewAdapter liverAdapter;
	
	//下一页的游标
	static int nextStartItem = -1;

	/**
	 * Holds the running page load; loadLivers starts a new one only when this is null or FINISHED,
	 * so overlapping pulls never run two loads.
	 */
	private AsyncTask<String, Void, Boolean> loadTask = null;
	/**
	 * Same single-task rule for follow and unfollow submissions.
	 */
	private AsyncTask<String, Void, Boolean> followTask = null;
	
	//筛选条件
	int sortMode = 0;
	/**
	 * Its tabs and popups are matched by index: tabTitles and popupViews must be filled in the
	 * same order before setDropDownMenu is called.
	 */
	DropDownMenu dropDownMenu;
	private List<String> tabTitles = new ArrayList<>();
	private List<View> popupViews = new ArrayList<>();
	
	//当下筛选的主播擅长领域、分类，九宫格中显示选中的这三个属性的值。
	String filterGoodAt = null;
	/**
	 * All three start null and are passed as they stand to each LoadCollectionPageTask.
	 */
	String filterCareer = null;
	String filterRole = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liver_collection);
		initCommonActionBar();
		ApplicationManager.getInstance().addActivity(this);
		overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
		resources = getResources();
		context = this;
		//获取筛选排序方式
		sortMode = getIntent().getIntExtra("sort_mode", 0);
		//初始化ActionBar上内容
		actionBarTitle.setText(R.string.title_liver_collection);
		rightIcon.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		rightArea.setVisibility(View.GONE);
		leftHotArea.setVisibility(View.VISIBLE);
		rightHotArea.setVisibility(View.GONE);
		leftHotArea.setOnClickListener(new InvokeOnClickListener(this));

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.liver_collection_refresh_widget);
		// Both pulls start enabled; pull-up is switched off once a page reports that there is no
		// more data, and a refresh switches it back on.
		refreshLayout.setPullUpEnabled(true);
		refreshLayout.setPullDownEnabled(true);
		refreshLayout.setRefreshListener(new LiverCollectionRefreshListener(this));
		// The recycler is taken from the refresh layout itself rather than looked up by id.
		recyclerView = (WrapRecyclerView) refreshLayout.getScrollableView();
		recyclerView.setVisibility(View.VISIBLE);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		//初始化上下拉刷新界面
		noneLayout = (RelativeLayout) findViewById(R.id.liver_collection_none_layout);
		noneLayout.setOnClickListener(new ReloadOnClickListener(this));
		networkErrLayout = (RelativeLayout) findViewById(R.id.network_err_layout);
		networkErrLayout.setOnClickListener(new RetryOnClickListener(this));
		// Hidden until loadLivers finds no network connection.
		networkErrLayout.setVisibility(View.GONE);
		
		//初始化筛选控件
		dropDownMenu = (DropDownMenu) findViewById(R.id.liver_collection_dropdown_menu);
		String tab1 = getString(R.string.dropdown_tab_filter);
		String tab2 = getString(R.string.dropdown_tab_sort);
		tabTitles.add(tab1);
		tabTitles.add(tab2);
		// sortMode indexes this array both for the tab label and for the initial selection of the
		// sort list.
		String[] sortItems = resources.getStringArray(R.array.sort_item);
		
		//初始化筛选窗口
		View liverFilterWindow = getLayoutInflater().inflate(R.layout.popup_window_liver_filter, null);
		// These local GridView variables shadow the String fields with the same names, so inside
		// onCreate filterCareer, filterGoodAt and filterRole refer to the views.
		GridView filterCareer = (CustomGridView) liverFilterWindow.findViewById(R.id.filter_career_title_grid_view);
		GridView filterGoodAt = (CustomGridView) liverFilterWindow.findViewById(R.id.filter_goot_at_grid_view);
		GridView filterRole = (CustomGridView) liverFilterWindow.findViewById(R.id.filter_role_grid_view);

		// Each grid's list gets the "all" entry prepended at index 0, and selectFirstItem marks
		// it, so every grid opens with "all" selected.
		List<String> liverGoodAtList = new ArrayList<>();
		liverGoodAtList.add(getString(R.string.all));
		liverGoodAtList.addAll(Arrays.asList(getResources().getStringArray(R.array.liver_good_at)));
		final GridSelectAdapter filterGoodAtAdapter = new GridSelectAdapter(context, liverGoodAtList);
		filterGoodAt.setAdapter(filterGoodAtAdapter);
		filterGoodAtAdapter.selectFirstItem();
		filterGoodAt.setOnItemClickListener(new ToggleSelectItemListener(this,filterGoodAtAdapter));

		List<String> liverCareerList = new ArrayList<>();
		liverCareerList.add(getString(R.string.all));
		liverCareerList.addAll(Arrays.asList(getResources().getStringArray(R.array.liver_career_title)));
		final GridSelectAdapter filterCareerAdapter = new GridSelectAdapter(context, liverCareerList);
		filterCareer.setAdapter(filterCareerAdapter);
		filterCareerAdapter.selectFirstItem();
		filterCareer.setOnItemClickListener(new ToggleSelectItemListenerB(this,filterCareerAdapter));

		List<String> liverRoleList = new ArrayList<>();
		liverRoleList.add(getString(R.string.all));
		liverRoleList.addAll(Arrays.asList(getResources().getStringArray(R.array.liver_role)));
		final GridSelectAdapter filterRoleAdapter = new GridSelectAdapter(context, liverRoleList);
		filterRole.setAdapter(filterRoleAdapter);
		filterRoleAdapter.selectFirstItem();
		filterRole.setOnItemClickListener(new ToggleSelectItemListenerC(this,filterRoleAdapter));

		Button confirmButton = (Button) liverFilterWindow.findViewById(R.id.filter_confirm_btn);
		// The confirm listener is handed all three grid adapters together.
		confirmButton.setOnClickListener(new FilterConfirmClickListener(this,filterGoodAtAdapter,filterCareerAdapter,filterRoleAdapter));

		//初始化排序控件
		ListView listView = new ListView(this);
		listView.setDividerHeight(1);
		listView.setDivider(resources.getDrawable(R.drawable.custom_divider_line));
		// The sort list starts with sortMode, the value read from the intent, as its selection.
		final DropdownListAdapter adapter = new DropdownListAdapter(this, Arrays.asList(sortItems), sortMode);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FilterItemClickListener(this,adapter,sortItems));

		// Filter window first and sort list second, matching the order of tab1 and tab2 in
		// tabTitles.
		popupViews.add(liverFilterWindow);
		popupViews.add(listView);
		dropDownMenu.setDropDownMenu(tabTitles, popupViews);
		// A sortMode outside 0..2 only changes the label: for example, a sort_mode extra of 5
		// shows sortItems[0], but sortMode stays 5 and is still sent to the load task; indexes 0
		// to 2 require sort_item to hold at least three entries.
		if (sortMode < 0 || sortMode > 2) {
			dropDownMenu.setTabText(sortItems[0]);
		} else {
			dropDownMenu.setTabText(sortItems[sortMode]);
		}
		// The first load is a refresh, so the cursor is reset to 0 before the task starts.
		loadLivers(true);
	}

	/************************************************************************************
	 *  											上下拉刷新异步任务
	 ************************************************************************************/
	/**
	 * 加载收藏主播数据
	 * @param refresh 是否是刷新
	 */
	void loadLivers(final boolean refresh) {
		// Without a network no task starts; the toast and the error layout are shown and a pull in
		// progress ends as failed.
		if (NetworkUtils.isNetworkConnected(context)) {
			//点击刷新时，如果是展开状态则关闭掉
			if (dropDownMenu.isShowing()) {
				dropDownMenu.closeMenu();
			}
			// A refresh restarts paging at 0 and re-enables pull-up, undoing a pull-up disabled
			// after an earlier last page.
			if (refresh) {
				nextStartItem = 0;
				refreshLayout.setPullUpEnabled(true);
				refreshLayout.setPullDownEnabled(true);
			}
			// A request made while a load is still running is dropped, but the error and empty
			// layouts below are still hidden.
			if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
				// The task receives a snapshot of the cursor, sort mode and filters; changes made
				// after this point do not affect a task that has already started.
				loadTask = new LoadCollectionPageTask(this, AppPrefs.getUserId(context),refresh,nextStartItem,sortMode,filterGoodAt,filterCareer,filterRole).execute();
			}
			networkErrLayout.setVisibility(View.GONE);
			noneLayout.setVisibility(View.GONE);
		} else {
			ToastHelper.showMessage(context, context.getString(R.string.toast_error_network_unreachable));
			networkErrLayout.setVisibility(View.VISIBLE);
			noneLayout.setVisibility(View.GONE);
			// Reported as a failure with isFinished false, so the pull animation ends and pull-up
			// stays enabled or disabled as it was.
			finishRefreshOrLoadMore(false, refresh, false);
		}
	}

	/**
	 * 获取收藏主播数据成功后更新列表
	 * @param list 获取到的主播列表
	 * @param isRefreshing 是否是刷新
	 * @param isFinished 是否已无更多数据
	 * @param startItem 下一页的游标
	 */
	void onGetLiverCollectionSucceed(List list, boolean isRefreshing, boolean isFinished, int startItem) {
		// The cursor advances even when the page is empty.
		nextStartItem = startItem;
		// A non-empty page replaces the rows on refresh and is appended on load-more.
		if (list != null && list.size() != 0) {
			if (liverAdapter != null) {
				if (isRefreshing) {
					liverAdapter.setItems(list);
				} else {
					liverAdapter.addItems(list);
				}
			} else {
				liverAdapter = new LiverRecycleViewAdapter(context, list, false);
				recyclerView.setAdapter(liverAdapter);
				liverAdapter.setListener(this);
			}
			// Marks the last page by blocking further pull-ups until the next refresh.
			if (isFinished) {
				refreshLayout.setPullUpEnabled(false);
			}
			recyclerView.setVisibility(View.GONE);
			// Making the recycler visible again undoes the GONE set by an earlier empty refresh.
			recyclerView.setVisibility(View.VISIBLE);
		} else if (isRefreshing) {
			if (liverAdapter != null) {
				liverAdapter.setItems(new ArrayList());
			}
			recyclerView.setVisibility(View.GONE);
			networkErrLayout.setVisibility(View.GONE);
			noneLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 结束上下拉刷新状态
	 * @param succeed 是否成功
	 * @param isRefreshing 是否是刷新
	 * @param isFinished 是否已无更多数据
	 */
	void finishRefreshOrLoadMore(boolean succeed, boolean isRefreshing, boolean isFinished) {
		// The success flag selects the result code: 0 on success, 1 on failure; for example, a
		// failed pull-up calls loadMoreFinish(1).
		if (refreshLayout != null) {
			if (isRefreshing) {
				if (!succeed) {
					refreshLayout.refreshFinish(1);
				} else {
					refreshLayout.refreshFinish(0);
				}
			} else if (!succeed) {
				refreshLayout.loadMoreFinish(1);
			} else {
				refreshLayout.loadMoreFinish(0);
			}
			// Pull-up is disabled only when a successful load reports no more data; a failure
			// never disables it.
			if (isFinished && succeed) {
				refreshLayout.setPullUpEnabled(false);
			}
		}
	}

	/**
	 * 显示网络错误界面
	 */
	void showNetworkErrLayout() {
		// Error layout and empty layout are kept mutually exclusive here, as in loadLivers.
		networkErrLayout.setVisibility(View.VISIBLE);
		noneLayout.setVisibility(View.GONE);
	}

	/************************************************************************************
	 *  											关注/取关主播任务
	 ************************************************************************************/
	
	/**
	 * 关注主播
	 * @param item 被操作的item项
	 */
	@Override
	public final void onFollowClick(LiverItem item) {
		//先判断关注或取关
		int action = item.getFollowStatus() > 0 ? 0 : 1;
		//任务提交到后台
		int liverId = item.getLiverId();
		// The action is the opposite of the current status: a status above 0 gives action 0, so a
		// followed liver is unfollowed, and a status of 0 gives action 1; nothing is submitted
		// unless checkLogin passes.
		if (checkLogin(context)) {
			// A click while a submission is still running is ignored.
			if (followTask == null || AsyncTask.Status.FINISHED == followTask.getStatus()) {
				followTask =  new SubmitActionTask(this, AppPrefs.getUserId(context),liverId,action).execute();
			}
		}
	}

	/**
	 * 关注状态改变后更新列表并通知其他界面
	 * @param liverId 主播id
	 * @param newStatus 新的关注状态
	 */
	void onFollowStatusChanged(int liverId, int newStatus) {
		// Dereferences liverAdapter, so it relies on the list having been built by an earlier
		// non-empty page.
		liverAdapter.updateFollowState(liverId, newStatus);
		// Any status above 0 counts as followed for the toast choice.
		if (newStatus > 0) {
			ToastHelper.showMessage(context, getString(R.string.toast_follow_success));
		} else {
			ToastHelper.showMessage(context, getString(R.string.toast_cancel_follow_success));
		}
		// The liver id and new status are broadcast locally so other screens with a matching
		// receiver can update their own copies.
		Intent intent = new Intent("com.syletro.itouhu.action.follow.status.change");
		intent.putExtra("com.syletro.itouhu.extra.liver.id", liverId);
		intent.putExtra("com.syletro.itouhu.extra.new.status", newStatus);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 点击list中每个item，进入主播直播间
	 * @param item
     */
	@Override
	public final void onRecyclerViewItemClick(LiverItem item) {
		// The whole item travels to the live room as intent extras.
		Bundle data = LiverItem.toBundle(item);
		Intent intent = new Intent(context, LiveRoomActivity.class);
		intent.putExtras(data);
		// Started for a result under request code 124.
		startActivityForResult(intent, 124);
	}

	/************************************************************************************
	 *   													覆盖基类方法
	 ************************************************************************************/
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		ApplicationManager.getInstance().removeActivity(this);
	}
	
	/**
	 * 定义点击手机返回键的操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
			// Back is always consumed here; handleBack decides between closing the menu
			// and finishing.
			case KeyEvent.KEYCODE_BACK:
				handleBack();
				result = true;
				break;
			default:
				// Every key other than back gets the default handling.
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	/**
	 * 点击回退处理
	 */
	final void handleBack() {
		// The first back press closes an open menu; only a back press with the menu closed sets
		// RESULT_OK and finishes.
		if (dropDownMenu.isShowing()) {
			dropDownMenu.closeMenu();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * 对到主播首页操作的调用
	 * @param liverId
     */
	@Override
	public final void onHeadClick(int liverId) {
		// Without a connection, the homepage is not opened and only a toast is shown.
		if (NetworkUtils.isNetworkConnected(context)) {
			Intent intent = new Intent(context, UserHomepageActivity.class);
			intent.putExtra("liver_id", liverId);
			startActivity(intent);
		} else {
			ToastHelper.showMessage(context, getString(R.string.toast_error_network_unreachable));
		}
	}
}
