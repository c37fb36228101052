/*
 * Lists teams in a pull-to-refresh list with a city filter and a sort dropdown. onCreate loads
 * province names, city lists and sort labels, wires the listeners and calls loadTeams(true).
 * loadTeams checks the network and starts LoadTeamListTask with the sort type, offset and keyword.
 * showTeams merges a page of results into the adapter, and finishLoading ends the refresh widget's
 * animation. showNetworkErrorLayout covers the offline case. The back key first closes an open
 * sort dropdown and only then finishes.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.item.CompanyApplyItem;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ProvinceUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.pulltorefresh.PullToRefreshLayout;
import com.syletro.pulltorefresh.PullableListView;

import java.util.List;

public class TTeamSortActivity extends BaseActivity {

    private static final String TAG = TTeamSortActivity.class.getSimpleName();

    Context context;
    private Resources resources;

    // 标题栏
    private LinearLayout tabMenu;
    private LinearLayout filterLayout;
    TextView filterText;
    private LinearLayout sortLayout;// 排序
    TextView sortText;

    ListView sortListView;// 选择排序

    // 列表项
    PullableListView teamListView;
    LinearLayout emptyView;
    private RelativeLayout networkErrorLayout;
    PullToRefreshLayout refreshLayout;

    // 筛选菜单
    com.syletro.itouhu.widget.CityPickerDialog filterMenu;
    // 城市筛选
    String provinceNames[];
    /**
     * Two-dimensional array from ProvinceUtils.getCityLists, loaded together with provinceNames in
     * onCreate.
     */
    String filterValues[][];

    /**
     * Static, so it is shared across instances. It starts at -1, is reset to 0 by a refreshing
     * loadTeams and is overwritten by whatever sort type showTeams receives.
     */
    static int currentSortType = -1;
    // 排序
    String[] sortItems;
    com.syletro.itouhu.ui.adapter.DropdownListAdapter sortAdapter;

    // 数据加载
    com.syletro.itouhu.ui.adapter.TeamListAdapter teamAdapter;
    List<CompanyApplyItem> teams;

    /**
     * Guards against overlapping loads: loadTeams starts a task only when none exists or the last
     * one has finished.
     */
    private AsyncTask<String, Void, Boolean> loadTask = null;

    int pageSize = 13;
    int pageIndex = 1;// 从一开始
    /**
     * Passed as it is to every LoadTeamListTask; no method here changes it.
     */
    int requestOffset = 0; // 偏移量
    String keyword = null;

    // 显示加载的团队列表
    void showTeams(List<CompanyApplyItem> list, boolean isRefresh, boolean noMore, int sortType) {
        currentSortType = sortType;
        if (list != null && list.size() != 0) {
            if (teamAdapter != null) {
                if (isRefresh) {
                    teamAdapter.setItems(list);
                } else {
                    teamAdapter.addItems(list);
                }
            } else {
                teamAdapter = new com.syletro.itouhu.ui.adapter.TeamListAdapter(context, list);
                teamListView.setAdapter(teamAdapter);
            }
            // noMore turns pull-up off so no further page is requested; pull-down stays enabled.
            if (noMore) {
                refreshLayout.setPullUpEnabled(false);
            }
        } else if (isRefresh) {
            if (teamAdapter != null) {
                teamAdapter.clear();
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    // 结束刷新或加载更多, 0 成功 1 失败
    void finishLoading(boolean success, boolean isRefresh, boolean noMore) {
        // The success flag becomes the widget's result code: both refresh and load-more report 0
        // on success and 1 on failure.
        if (refreshLayout != null) {
            if (isRefresh) {
                if (!success) {
                    refreshLayout.refreshFinish(1);
                } else {
                    refreshLayout.refreshFinish(0);
                }
            } else if (!success) {
                refreshLayout.loadMoreFinish(1);
            } else {
                refreshLayout.loadMoreFinish(0);
            }
            // Only a successful last page turns pull-up off; after a failure it stays on so the
            // user can pull again.
            if (noMore && success) {
                refreshLayout.setPullUpEnabled(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_team_list_sort);
        initCommonActionBar();
        //添加到应用容器管理
        ApplicationManager.getInstance().addActivity(this);
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
        resources = getResources();
        context = this;

        provinceNames = ProvinceUtils.getProvinceNames(context);
        filterValues = ProvinceUtils.getCityLists(context);
        sortItems = resources.getStringArray(R.array.t_team_sort_item);

        actionBarTitle.setText(R.string.title_t_team);
        rightArea.setVisibility(View.GONE);

        leftHotArea.setVisibility(View.VISIBLE);
        leftHotArea.setOnClickListener(new SortButtonClickListener(this));

        // 标题栏设置
        tabMenu = (LinearLayout) findViewById(R.id.t_team_tab_menu);
        filterLayout = (LinearLayout) findViewById(R.id.t_team_filter_layout);
        filterText = (TextView) findViewById(R.id.t_team_filter_tv);
        sortLayout = (LinearLayout) findViewById(R.id.t_team_sort_layout);
        sortText = (TextView) findViewById(R.id.t_team_sort_tv);
        sortListView = (ListView) findViewById(R.id.t_team_sort_lv);

        sortListView.setOnItemClickListener(new SortListItemClickListener(this));
        sortListView.setOnTouchListener(new SortListTouchListener(this));
        sortLayout.setOnClickListener(new SortDropdownClickListener(this));

        // 筛选菜单设置
        filterLayout.setOnClickListener(new SortPickerClickListener(this));

        // 列表项设置
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.t_team_refresh_widget);
        refreshLayout.setPullUpEnabled(true);
        refreshLayout.setPullDownEnabled(true);
        refreshLayout.setRefreshListener(new TeamSortRefreshListener(this));

        teamListView = (PullableListView) findViewById(R.id.t_team_list_view);
        teamListView.setVisibility(View.VISIBLE);

        emptyView = (LinearLayout) findViewById(R.id.t_team_list_null);
        emptyView.setOnClickListener(new SortRefreshClickListener(this));
        networkErrorLayout = (RelativeLayout) findViewById(R.id.network_err_layout);
        networkErrorLayout.setOnClickListener(new SortReloadClickListener(this));

        teamListView.setOnItemClickListener(new TeamItemClickListener(this));

        // Initial load in refresh mode, which resets the sort type and enables both pull
        // directions.
        loadTeams(true);
    }

    /**
     * 加载数据
     * @param isRefresh 是否重新加载数据
     */
    void loadTeams(boolean isRefresh) {
        // Offline, no task starts: a toast and the error layout appear, and finishLoading(false,
        // ...) stops any running pull animation.
        if (NetworkUtils.isNetworkConnected(context)) {
            if (isRefresh) {
                currentSortType = 0;
                refreshLayout.setPullUpEnabled(true);
                refreshLayout.setPullDownEnabled(true);
            }
            // If a task is still running, the call starts nothing, yet the error and empty views
            // below are still hidden.
            if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
                // currentSortType is read after the reset above, so a refresh always requests sort
                // type 0.
                loadTask = new LoadTeamListTask(this, isRefresh, currentSortType, requestOffset, keyword).execute();
            }
            networkErrorLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            ToastHelper.showMessage(context, context.getString(R.string.toast_error_network_unreachable));
            showNetworkErrorLayout();
            finishLoading(false, isRefresh, false);
        }
    }

    public final void showNetworkErrorLayout() {
        networkErrorLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //结束后在应用容器注销
        ApplicationManager.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed here; handleBack decides between closing the dropdown and
        // finishing.
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    final void handleBack() {
        // An open sort list takes the first back press, and the next press finishes the activity.
        if (sortListView.getVisibility() == View.VISIBLE) {
            sortListView.setVisibility(View.GONE);
        } else {
            this.finish();
        }
    }
}
