/*
 * Shows a pull-to-refresh list of past live sessions for the liver id in the arguments, fetched
 * with a timestamp cursor. onCreateView finds the views, may add a header row, registers a local
 * broadcast receiver and calls loadData(true). loadData starts a HistoryLivesLoadTask with the
 * current cursor, and only one runs at a time. The static helpers that take the fragment as their
 * first argument apply a load outcome: onGetListSucceed stores the next cursor and fills, extends
 * or clears the adapter, finishRefreshOrLoad ends the pull gesture, and showNetworkErrorLayout
 * swaps the list for the error view. Row callbacks open a topic edit dialog or a dropdown popup.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.HistoryLiveAdapter;
import com.syletro.itouhu.ui.adapter.HistoryLiveCallback;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.util.WeChatShare;
import com.syletro.itouhu.widget.DialogModifyLiveTopicFragment;
import com.syletro.itouhu.widget.DropdownPopupWindow;
import com.syletro.itouhu.widget.SharePopupWindow;
import com.syletro.pulltorefresh.PullToRefreshLayout;
import com.syletro.pulltorefresh.PullableListView;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The adapter is given this fragment as its listener when the first non-empty page arrives. The
 * hosting activity must implement HistoryLivesCallback, or attaching throws.
 */
public class HistoryLivesFragment extends BaseFragment implements HistoryLiveCallback {
    static final String TAG = HistoryLivesFragment.class.getSimpleName();
    /**
     * These two fields are static, so every instance of this class shares them and the most
     * recently created view or load result overwrites them.
     */
    static boolean isFinished = false;
    /**
     * A positive value means the list is embedded in another screen, so onCreateView adds the
     * header row and hides the action bar. The default 0, used when the argument is missing, keeps
     * the action bar visible.
     */
    static int comeFrom;

    Context context;
    /**
     * Paging cursor in seconds, handed to each load task. A refresh resets it to the current time,
     * and every successful page replaces it with the next time that result carried.
     */
    long nextRequestTime  = 0;
    PullToRefreshLayout refreshLayout;
    PullableListView listView;
    RelativeLayout networkErrLayout;
    RelativeLayout noneLayout;
    HistoryLiveAdapter adapter;
    /**
     * The hosting activity, set in onAttach and cleared in onDetach, so it is null outside that
     * span.
     */
    HistoryLivesCallback listener;

    public TextView title;
    public RelativeLayout actionBar;
    public RelativeLayout leftHotArea;
    public Button rightButton;

    /**
     * loadData starts a new task only when this is null or finished, so a pull made while a load
     * is running starts nothing.
     */
    private AsyncTask<String, Void, Boolean> refreshTask;
    private AsyncTask<String, Void, Boolean> loadTask = null;

    /**
     * Current datetime zone
     */
    TimeZone timeZone;

    /**
     * liver's id
     */
    int liverId = -1;

    DropdownPopupWindow popup;
    WeChatShare weChatShare;
    SharePopupWindow sharePopup;

    // broadcast and receiver
    private LocalBroadcastManager broadcastManager = null;
    /**
     * Created once per instance. onCreateView unregisters it before registering it, so a view
     * recreated for the same fragment does not register it twice.
     */
    private BroadcastReceiver receiver = new ModifyTopicReceiver(this);

    /**
     * Until the first non-empty page arrives the adapter is null and the new topic is dropped.
     */
    static void updateTopic(HistoryLivesFragment fragment, int liveId, String topic) {
        if (fragment.adapter != null) {
            fragment.adapter.updateTopic(liveId, topic);
        }
    }

    /**
     * Applies one loaded page. With items, a refresh replaces the adapter's items and a load-more
     * appends them, e.g. 10 new items on top of 20 gives 30; the first non-empty page creates the
     * adapter instead. An empty refresh clears the list and shows the none layout. An empty
     * load-more only updates isFinished and the cursor and leaves the views as they are.
     */
    static void onGetListSucceed(HistoryLivesFragment fragment, List list, boolean isRefreshing,
                                 boolean finished, long nextTime) {
        isFinished = finished;
        fragment.nextRequestTime = nextTime;
        if (list != null && list.size() != 0) {
            if (fragment.adapter != null) {
                if (isRefreshing) {
                    fragment.adapter.replaceItems(list);
                } else {
                    fragment.adapter.appendItems(list);
                }
            } else {
                // The last argument is true only when the liverId argument is positive and equals
                // the liver id stored in AppPrefs; the default -1 always makes it false.
                fragment.adapter = new HistoryLiveAdapter(fragment.context, list, fragment.timeZone,
                        fragment.liverId > 0 && AppPrefs.getLiverId(fragment.context) == fragment.liverId);
                fragment.listView.setAdapter(fragment.adapter);
                fragment.adapter.setListener(fragment);
            }
            // Pull-up follows the finished flag, so loading more is turned off after the last page
            // and turned back on when a later refresh reports more.
            if (isFinished) {
                fragment.refreshLayout.setPullUpEnabled(false);
            } else {
                fragment.refreshLayout.setPullUpEnabled(true);
            }
            if (fragment.listView != null) {
                fragment.listView.setVisibility(View.VISIBLE);
            }
            fragment.networkErrLayout.setVisibility(View.GONE);
            fragment.noneLayout.setVisibility(View.GONE);
        } else if (isRefreshing) {
            if (fragment.adapter != null) {
                fragment.adapter.clearItems();
            }
            fragment.networkErrLayout.setVisibility(View.GONE);
            fragment.noneLayout.setVisibility(View.VISIBLE);
        }
    }

    static void startLoading(HistoryLivesFragment fragment, boolean refresh) {
        fragment.loadData(refresh);
    }

    /**
     * Ends the pull-down refresh or the pull-up load, and stops further loading once all data is in.
     */
    static void finishRefreshOrLoad(HistoryLivesFragment fragment, boolean succeed, boolean isRefreshing,
                                    boolean finished) {
        // Does nothing before onCreateView has found the refresh layout. Success is passed to the
        // layout as 0 and failure as 1: to refreshFinish for a refresh, and to loadMoreFinish
        // otherwise.
        if (fragment.refreshLayout != null) {
            if (isRefreshing) {
                if (!succeed) {
                    fragment.refreshLayout.refreshFinish(1);
                } else {
                    fragment.refreshLayout.refreshFinish(0);
                }
            } else if (!succeed) {
                fragment.refreshLayout.loadMoreFinish(1);
            } else {
                fragment.refreshLayout.loadMoreFinish(0);
            }
            // Pull-up is switched off only when the load both succeeded and was the last one; a
            // failed load leaves it as it was.
            if (finished && succeed) {
                fragment.refreshLayout.setPullUpEnabled(false);
            }
        }
    }

    static void onGetListFailed() {}

    /**
     * The dropdown's delete entry. The server has no call that deletes a past live and the entry
     * carries no id, so nothing is removed; the dropdown just closes.
     */
    static void onDeleteLives() {}

    /**
     * Shows the error layout in place of both the list and the none layout.
     */
    static void showNetworkErrorLayout(HistoryLivesFragment fragment) {
        if (fragment.listView != null) {
            fragment.listView.setVisibility(View.GONE);
        }
        fragment.networkErrLayout.setVisibility(View.VISIBLE);
        fragment.noneLayout.setVisibility(View.GONE);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment HistoryLivesFragment.
     */
    public static HistoryLivesFragment newInstance(int liverId, int from) {
        HistoryLivesFragment fragment = new HistoryLivesFragment();
        Bundle args = new Bundle();
        // onCreate reads these keys back and falls back to 0 and -1 when they are absent.
        args.putInt("come_from", from);
        args.putInt("liver_id", liverId);
        fragment.setArguments(args);
        return fragment;
    }

    public HistoryLivesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context for loading, toasts, the adapter and the broadcast
        // manager.
        context = getActivity();

        // The device's default zone at creation, handed to the adapter when it is built.
        timeZone = Calendar.getInstance().getTimeZone();
        if (getArguments() != null) {
            // comeFrom is static, so this value also overwrites it for every other instance.
            comeFrom = getArguments().getInt("come_from", 0);
            liverId = getArguments().getInt("liver_id", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_history_live, container, false);

        // refresh and load more
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.history_live_refresh_widget);
        refreshLayout.setRefreshListener(new HistoryLivesRefreshListener(this));
        refreshLayout.setPullUpEnabled(true);

        listView =  (PullableListView) view.findViewById(R.id.history_live_list_view);
        listView.setOnItemClickListener(new HistoryLivesItemClickListener(this));
        // The header is added before any adapter is set on this list view, which is the order
        // ListView requires before API 19.
        if (comeFrom > 0) {
            View ahead = inflater.inflate(R.layout.list_header_today_live, null);
            ahead.setOnClickListener(new HistoryLivesTimeClickListener(this));
            listView.addHeaderView(ahead);
        }
        // When the view is recreated for a fragment that already has an adapter, the loaded items
        // are reattached to the new list at once.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        networkErrLayout = (RelativeLayout) view.findViewById(R.id.network_err_layout);
        networkErrLayout.setOnClickListener(new HistoryLivesRetryClickListener(this));

        noneLayout = (RelativeLayout) view.findViewById(R.id.history_live_list_none_layout);

        actionBar = (RelativeLayout) view.findViewById(R.id.history_live_actionbar);
        if (comeFrom > 0) {
            actionBar.setVisibility(View.GONE);

        } else {
            actionBar.setVisibility(View.VISIBLE);

            title = (TextView) view.findViewById(R.id.ab_title);
            title.setText(R.string.title_history_live);
            leftHotArea = (RelativeLayout) view.findViewById(R.id.ab_left_hot_area);
            leftHotArea.setOnClickListener(new HistoryLivesCallbackClickListener(this));
            rightButton = (Button) view.findViewById(R.id.ab_right_btn);
            rightButton.setVisibility(View.GONE);
        }

        // Every view creation starts a refresh, which resets the cursor to now.
        loadData(true);

        // register broadcast receiver
        broadcastManager = LocalBroadcastManager.getInstance(context);
        // Unregistering a receiver that is not registered has no effect in LocalBroadcastManager,
        // so this call does nothing on the first pass.
        broadcastManager.unregisterReceiver(receiver);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syletro.itouhu.action.modify.topic");
        broadcastManager.registerReceiver(receiver, filter);

        return view;
    }

    @Override
    public final void onDropdownClick(int position) {
        // A new popup is built for each tap and carries the row position to its click listener. It
        // is anchored at the bottom center of the activity's view with that root id.
        popup = new DropdownPopupWindow(context, new HistoryLivesPopupClickListener(this, position));
        popup.showAtLocation((View) getActivity().findViewById(R.id.fragment_history_live_root_view),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public final void onEditClick(int liveId) {
        // The dialog opens only when checkLoginAndNetwork returns true; otherwise nothing happens
        // here.
        if (checkLoginAndNetwork(context)) {
            DialogModifyLiveTopicFragment.newInstance(liveId).show(getActivity().getSupportFragmentManager(),
                    "DialogModifyLiveTopicFragment");
        }
    }

    /**
     * A true argument means refresh: the cursor becomes the current time in whole seconds, e.g.
     * 1234567890123 ms gives 1234567890, and both pull directions are re-enabled. False keeps the
     * cursor left by the previous page.
     */
    void loadData(boolean loadLocal) {
        if (NetworkUtils.isNetworkConnected(context)) {
            if (loadLocal) {

                // 刷新
                nextRequestTime = System.currentTimeMillis() / 1000;

                // 重置下拉刷新/上拉加载更多的标记
                refreshLayout.setPullUpEnabled(true);
                refreshLayout.setPullDownEnabled(true);
            }

            if (refreshTask == null || AsyncTask.Status.FINISHED == refreshTask.getStatus()) {
                refreshTask =
                        new HistoryLivesLoadTask(this, context, liverId, nextRequestTime, loadLocal)
                                .execute();
            }
        } else {
            // Offline, no task starts; the error layout is shown with a toast, and a pull in
            // progress ends as failed.
            ToastHelper.showNetworkError(context);
            onNetworkUnavailable();
            finishRefreshOrLoad(this, false, loadLocal, false);
        }
    }

    @Override
    public final void onNetworkUnavailable() {
        // Only the error layout is shown. Unlike showNetworkErrorLayout, the list and the none
        // layout keep their visibility.
        networkErrLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        // Both onAttach overloads run the same check: the host must implement
        // HistoryLivesCallback, or a RuntimeException ends the attach.
        super.onAttach(context);
        if (context instanceof HistoryLivesCallback) {
            listener = (HistoryLivesCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HistoryLivesCallback) {
            listener = (HistoryLivesCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The receiver registered in onCreateView stays active until this point, even while no
        // view exists.
        listener = null;

        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public final void onLoginRequired() {
        // Forwards to the host, and is ignored once the fragment is detached.
        if (listener != null) {
            listener.onClearRequested();
        }
    }
}
