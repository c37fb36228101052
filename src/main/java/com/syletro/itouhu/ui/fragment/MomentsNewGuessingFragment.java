/*
 * Shows a pull-to-refresh list of guessing items, loading pages through GuessingListLoadTask and
 * updating items from local broadcasts and pay results. The context, refresh layout, list view,
 * adapter, last refresh time and finished flag are static, so the static helpers here act on
 * whatever views the latest onCreateView stored. onCreateView must run before loadData, because
 * loading touches emptyLayout, networkErrLayout and refreshLayout. Paging is keyed by
 * lastRefreshTime: a reset sets it to the current time, and each successful page replaces it with
 * the time the result reports. onDestroyView drops the static adapter and list view, so a
 * recreated view builds a fresh adapter on its first non-empty page.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.UserHomepageActivity;
import com.syletro.itouhu.ui.adapter.GuessingAdapter;
import com.syletro.itouhu.ui.adapter.OnGuessingSelectedListener;
import com.syletro.itouhu.ui.item.GuessingItem;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.pulltorefresh.PullToRefreshLayout;
import com.syletro.pulltorefresh.PullableListView;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class MomentsNewGuessingFragment extends BaseFragment implements OnGuessingSelectedListener {
    static final String TAG = MomentsNewGuessingFragment.class.getSimpleName();

    GuessingSelectionCallback listener;

    /**
     * Set in onCreate and shared with the static helpers; the adapter created in
     * onGetNewGuessingListSucceed is built with it.
     */
    static Context activity;

    static PullToRefreshLayout refreshLayout;

    RelativeLayout networkErrLayout;

    LinearLayout emptyLayout;

    static PullableListView listView;

    static GuessingAdapter adapter;

    /**
     * Seconds rather than milliseconds, as loadData divides by 1000; passed to each new load task
     * as its paging key.
     */
    static long lastRefreshTime = 0L;

    static boolean isFinished = false;

    /**
     * Only one load runs at a time: loadData starts a new task only when this is null or FINISHED.
     */
    private AsyncTask<Void, Void, Boolean> loadTask = null;

    /**
     * Kept so that a repeated onCreateView can unregister the earlier registration before
     * registering the receiver again.
     */
    private LocalBroadcastManager broadcastManager = null;

    TimeZone timeZone;

    private BroadcastReceiver receiver = new GuessingBroadcastReceiver(this);

    // Updates the guessing item with the given id once the result code reports success
    static void onPayResult(int resultCode, int guessingId, String result) {
        if (adapter != null) {
            GuessingItem item = adapter.findItemById(guessingId);
            // Ids not in the current adapter are ignored, and any result code other than 0 leaves
            // the item unchanged.
            if (item != null && resultCode == 0) {
                item.setStockCode(result);
                item.markPublic();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the finished flag and refresh time first, even when the page is empty, so the next
     * load-more continues from refreshTime. A non-empty page replaces the items on refresh and
     * appends them otherwise; an empty page on refresh clears the list and shows the empty layout;
     * an empty load-more page changes no views.
     */
    static void onGetNewGuessingListSucceed(MomentsNewGuessingFragment fragment, List list, boolean isRefreshing,
                                            boolean finished, long refreshTime) {
        isFinished = finished;
        lastRefreshTime = refreshTime;
        if (list != null && list.size() != 0) {
            if (adapter != null) {
                if (isRefreshing) {
                    adapter.setItems(list);
                } else {
                    adapter.appendItems(list);
                }
            } else {
                // First non-empty page with no adapter yet: if listView is still null, the adapter
                // is kept and onCreateView attaches it later.
                adapter = new GuessingAdapter(activity, list);
                if (listView != null) {
                    listView.setAdapter(adapter);
                    adapter.setListener(fragment);
                    adapter.notifyDataSetChanged();
                }
            }
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
            fragment.emptyLayout.setVisibility(View.GONE);
        } else if (isRefreshing) {
            if (adapter != null) {
                adapter.clear();
            }
            fragment.networkErrLayout.setVisibility(View.GONE);
            fragment.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    static void startLoading(MomentsNewGuessingFragment fragment, boolean isReset) {
        fragment.loadData(isReset);
    }

    // Ends the pull-down refresh or the pull-up load with 0 on success and 1 on failure
    static void onLoadFinished(Boolean succeed, boolean isRefreshing, boolean finished) {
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
            // Pull-up stays disabled after the last page until loadData(true) enables it again; a
            // failed load never disables it.
            if (finished && succeed) {
                refreshLayout.setPullUpEnabled(false);
            }
        }
    }

    static void showNetworkError(MomentsNewGuessingFragment fragment) {
        fragment.networkErrLayout.setVisibility(View.VISIBLE);
        fragment.emptyLayout.setVisibility(View.GONE);
    }

    public static MomentsNewGuessingFragment newInstance() {
        return new MomentsNewGuessingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        Calendar cal = Calendar.getInstance();
        timeZone = cal.getTimeZone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moments_new_guessing, container, false);

        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.moments_new_guessing_refresh_widget);
        refreshLayout.setRefreshListener(new GuessingRefreshListener(this));
        refreshLayout.setPullUpEnabled(true);

        listView = (PullableListView) view.findViewById(R.id.moments_new_guessing_list_view);
        listView.setOnItemClickListener(new GuessingItemClickListener(this));
        if (adapter != null) {
            listView.setAdapter(adapter);
            adapter.setListener(this);
        }

        networkErrLayout = (RelativeLayout) view.findViewById(R.id.network_err_layout);
        networkErrLayout.setOnClickListener(new GuessingRetryClickListener(this));

        emptyLayout = (LinearLayout) view.findViewById(R.id.moments_new_guessing_list_none);
        emptyLayout.setOnClickListener(new GuessingErrorClickListener(this));

        // Prevents a double registration, which would deliver each broadcast twice, when the view
        // is recreated.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syletro.itouhu.action.add.new.guessing.item");
        filter.addAction("com.syletro.itouhu.action.refresh.moments.guessing.pay");
        filter.addAction("com.syletro.itouhu.action.update.user.login");
        filter.addAction("com.syletro.itouhu.action.update.user.logout");
        filter.addAction("com.syletro.itouhu.action.show.guessing.result");
        broadcastManager.registerReceiver(receiver, filter);

        // The first load is a reset, so it pages from the current time.
        loadData(true);

        return view;
    }

    /**
     * With isReset the paging key restarts at now, e.g. 125999 ms becomes 125 s, and both pull
     * directions are re-enabled before the task starts.
     */
    void loadData(boolean isReset) {
        emptyLayout.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkConnected(activity)) {
            if (isReset) {
                lastRefreshTime = System.currentTimeMillis() / 1000;
                refreshLayout.setPullUpEnabled(true);
                refreshLayout.setPullDownEnabled(true);
            }
            // A request made while a load is still running is skipped, though the network error
            // layout is still hidden.
            if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
                loadTask = new GuessingListLoadTask(this, activity, lastRefreshTime, isReset).execute();
            }
            networkErrLayout.setVisibility(View.GONE);
        } else {
            networkErrLayout.setVisibility(View.VISIBLE);
            // Offline: the pull indicator is closed with the failure code 1 and pull-up is left as
            // it was.
            onLoadFinished(false, isReset, false);
        }
    }

    @Override
    public final void onGuessingSelected(int liverId) {
        // Checks the network before opening the homepage and passes the selected id under the
        // "liver_id" extra.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastHelper.showMessage(activity,
                    getString(R.string.toast_error_network_unreachable));
        } else {
            Intent intent = null;
            intent = new Intent(activity, UserHomepageActivity.class);
            intent.putExtra("liver_id", liverId);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads demand the same host interface and throw otherwise; if both run,
        // they assign the same listener.
        if (context instanceof GuessingSelectionCallback) {
            listener = (GuessingSelectionCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof GuessingSelectionCallback) {
            listener = (GuessingSelectionCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Cancels an in-flight load with interruption so it does not outlive the host.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static adapter and list view here makes the next non-empty page build and
        // attach a new adapter.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }

        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }

        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

}
