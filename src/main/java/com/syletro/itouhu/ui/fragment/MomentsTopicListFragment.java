/*
 * Shows moments topics in a pull-to-refresh list, loads them in pages through a background task
 * and requires its host to implement TopicClickCallback. onCreateView wires the listeners and
 * starts the first load. Results come back through static callbacks: onGetTopicListSucceed fills
 * or appends to the adapter, and onLoadFinished, which gets no fragment, ends the refresh or
 * footer state. The refresh layout, list view, adapter, context, refresh time and finished flag
 * are static, so every instance shares them; onDestroyView sets the view-related ones to null and
 * the callbacks check them for null. Like toggles run in a separate task slot, one at a time, and
 * reply clicks are passed to the host.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ItouhuApplication;
import com.syletro.itouhu.ui.UserHomepageActivity;
import com.syletro.itouhu.ui.adapter.OnTopicActionListener;
import com.syletro.itouhu.ui.adapter.TopicListAdapter;
import com.syletro.itouhu.ui.item.MomentsTopicItem;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.pulltorefresh.PullToRefreshLayout;
import com.syletro.pulltorefresh.PullableListView;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Pull-to-refresh list of moments topics.
 * Activities that contain this fragment must implement
 * {@link TopicClickCallback} to handle interaction events.
 * Use the {@link MomentsTopicListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MomentsTopicListFragment extends BaseFragment
        implements OnTopicActionListener {

    private static final String TAG = MomentsTopicListFragment.class.getSimpleName();

    static Context activityContext;

    /**
     * Static, so the static callbacks can reach them without a fragment. They are set in
     * onCreateView and set to null in onDestroyView.
     */
    static PullToRefreshLayout refreshLayout;
    static PullableListView topicListView;
    static TopicListAdapter topicAdapter;
    
    RelativeLayout networkErrLayout;
	LinearLayout listNoneLayout;

    TopicClickCallback listener;

    /**
     * In seconds: loadTopics sets it from the clock on a first-page load, and
     * onGetTopicListSucceed replaces it with the time each result returns.
     */
    static long lastRefreshTime = 0;
	static boolean isFinished = false;

    List<MomentsTopicItem> topics;
    private static ItouhuApplication app = null;

    private AsyncTask<Object, Void, Boolean> loadTask = null;
    private AsyncTask<Object, Void, Boolean> loadMoreTask = null;

    TimeZone timeZone;

    public MomentsTopicListFragment() {
        // Required empty public constructor
    }

    /**
     * The adapter is created on the first non-empty result. If the list view has already been
     * released, no adapter is created.
     */
    static void onGetTopicListSucceed(MomentsTopicListFragment fragment, List topicList, boolean isRefreshing,
                                      boolean finished, long refreshTime) {
        // Both values are stored before the list is checked, so an empty result still updates
        // them. The raw list is handed straight to the adapter.
        isFinished = finished;
        lastRefreshTime = refreshTime;
        // Example: a refresh returning 10 topics replaces the adapter's contents, and a later page
        // of 10 is appended. An empty refresh clears the list and shows the empty layout, while an
        // empty later page changes nothing on screen.
        if (topicList != null && topicList.size() != 0) {
            if (topicAdapter != null) {
                if (isRefreshing) {
                    topicAdapter.setTopics(topicList);
                } else {
                    topicAdapter.appendTopics(topicList);
                }
            } else if (topicListView != null) {
                topicAdapter = new TopicListAdapter(activityContext, topicList);
                topicListView.setAdapter(topicAdapter);
                topicAdapter.setListener(fragment);
                topicAdapter.notifyDataSetChanged();
            }
            if (topicListView != null) {
                topicListView.setVisibility(View.VISIBLE);
            }
            fragment.listNoneLayout.setVisibility(View.GONE);
        } else if (isRefreshing) {
            if (topicAdapter != null) {
                topicAdapter.clear();
            }
            fragment.networkErrLayout.setVisibility(View.GONE);
            fragment.listNoneLayout.setVisibility(View.VISIBLE);
        }
    }

    static void reloadTopics(MomentsTopicListFragment fragment, boolean isFirstPage) {
        fragment.loadTopics(isFirstPage);
    }

    /**
     * On a refresh, the spinner is finished with 1 on failure and 0 on success. On a later page,
     * the footer state is set the same way. Pull-up is turned off only after a successful load
     * that reported no more topics; loadTopics turns it back on for the next first-page load.
     */
    static void onLoadFinished(Boolean succeed, boolean isRefreshing, boolean finished) {
        if (refreshLayout != null) {
            if (isRefreshing) {
                if (!succeed) {
                    refreshLayout.finishRefreshDelayed(1);
                } else {
                    refreshLayout.finishRefreshDelayed(0);
                }
            } else if (!succeed) {
                refreshLayout.setFooterState(1);
            } else {
                refreshLayout.setFooterState(0);
            }
            // no more topics to load
            if (finished && succeed) {
                refreshLayout.setPullUpEnabled(false);
            }
        }
    }

    static void onLoadFailed(MomentsTopicListFragment fragment) {
        fragment.networkErrLayout.setVisibility(View.VISIBLE);
        fragment.listNoneLayout.setVisibility(View.GONE);
    }

    /**
     * @return A new instance of fragment MomentsTopicListFragment.
     */
    public static MomentsTopicListFragment newInstance() {
        return new MomentsTopicListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = getActivity();
        timeZone = Calendar.getInstance().getTimeZone();

        app = (ItouhuApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moments_topic_list, container, false);

        refreshLayout = (PullToRefreshLayout)view.findViewById(R.id.topic_refresh_widget) ;
        refreshLayout.setRefreshListener(new TopicListRefreshListener(this));
        refreshLayout.setPullUpEnabled(true);
        
        topicListView = (PullableListView)view.findViewById(R.id.topic_list_view);
        topicListView.setOnItemClickListener(new TopicItemClickListener(this));

        // topic list load error layout
        networkErrLayout = (RelativeLayout)view.findViewById(R.id.network_err_layout);
        networkErrLayout.setOnClickListener(new TopicErrorClickListener(this));
        // topic list empty layout
        listNoneLayout = (LinearLayout)view.findViewById(R.id.list_none_layout);
        listNoneLayout.setOnClickListener(new TopicEmptyClickListener(this));

        // The first page is loaded when the view is created, not in onStart, so it runs once per
        // new view rather than each time the fragment starts.
        loadTopics(true);
        return view;
    }

    private void loadTopics(boolean isFirstPage) {
        // The empty layout is hidden before any attempt, online or not, so only a later empty
        // refresh shows it again.
        listNoneLayout.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkConnected(activityContext)) { // network is connected
            // begin to load data
            if (isFirstPage) {
                // Whole seconds of the current time; for example, 1234567 ms becomes 1234.
                lastRefreshTime = System.currentTimeMillis()/1000;
                refreshLayout.setPullUpEnabled(true);
                refreshLayout.setPullDownEnabled(true);
            }

            // A request made while a load is still pending or running is dropped, but the error
            // layout below is still hidden.
            if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
                loadTask = new TopicListLoadTask(this, activityContext, lastRefreshTime, isFirstPage).execute();
            }

            // hide network error layout if it is shown
            networkErrLayout.setVisibility(View.GONE);
        } else {
            networkErrLayout.setVisibility(View.VISIBLE);
            // Offline, the call reports a failed load, so an active pull-down or pull-up stops.
            onLoadFinished(false, isFirstPage, false);
        }
    }

    @Override
    public final void onLikeToggled(int topicId, int action) {
        // A like request starts only when the BaseFragment check passes and no earlier like is
        // still pending or running; taps made in the meantime are dropped. The topic id and action
        // are passed through unchanged.
        if (checkLoginAndNetwork(activityContext)) {
            if (loadMoreTask == null || AsyncTask.Status.FINISHED == loadMoreTask.getStatus()) {
                loadMoreTask = new TopicLikeTask(this, AppPrefs.getUserId(activityContext), topicId, action).execute();
            }
        }
    }

    @Override
    public final void onReplyClick(MomentsTopicItem topic) {
        // The reply target is handed to the host activity that was stored in onAttach.
        listener.onTopicClick(topic);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// check if it implements OnFragmentInteractionListener
		if (context instanceof TopicClickCallback) {
			listener = (TopicClickCallback) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

    @Override
    public final void onHeadClick(int liverId) {
        // Online, the author's homepage opens with liver_id as an extra. Offline, a toast is shown
        // and no activity starts.
        if (NetworkUtils.isNetworkConnected(activityContext)) {	// network is connected
            Intent intent = new Intent(activityContext, UserHomepageActivity.class);
            intent.putExtra("liver_id", liverId);
            startActivity(intent);
        } else {
            ToastHelper.showMessage(activityContext, getString(R.string.toast_error_network_unreachable));
        }
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// check if it implements OnFragmentInteractionListener
        if (activity instanceof TopicClickCallback) {
            listener = (TopicClickCallback)activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
	}

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // release topic list load task
        if (null != loadTask) {
            // Cancelled with interruption allowed and then cleared, so the next loadTopics starts
            // a new task.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();

        // remove carousel fragment
        FragmentManager fm = getChildFragmentManager();
        if(fm != null && !fm.isDestroyed()) {
            // Removes a child fragment with this tag if one is present; when none is found, no
            // transaction is committed.
            Fragment fragment = fm.findFragmentByTag("cycle_view_pager");
            FragmentTransaction transaction = fm.beginTransaction();
            if (null != transaction && null != fragment) {
                transaction.remove(fragment).commitAllowingStateLoss();
            }
        }

        // release topic list
        if (null != topicAdapter) {
            // The shared static view fields are set to null so they no longer hold on to this
            // destroyed view. onLoadFinished and the list-view steps in onGetTopicListSucceed
            // check them for null and skip work until a new view sets them again.
            topicAdapter.clear();
            topicAdapter = null;
        }
        if (null != topicListView) {
            topicListView.setAdapter(null);
            topicListView = null;
        }
        refreshLayout = null;
	}
}
