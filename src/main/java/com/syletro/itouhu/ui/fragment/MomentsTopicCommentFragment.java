/*
 * Shows the comments of one topic in a pull-to-refresh list with a text box for sending a new
 * comment, and requires its host to implement LoadMoreListener2. The topic id comes from the
 * fragment arguments. loadComments starts a CommentLoadTask on each onStart and after request code
 * 123 returns. The tasks report back through the static onGetCommentListSucceed, onLoadFinished,
 * onLoadFailed and onSendCommentSucceed, which get the fragment as a parameter. lastRefreshTime,
 * lastCommentId, isFinished, activityContext and app are static, so every instance of this class
 * shares them and the instance that wrote last wins. sendComment allows one send at a time, and a
 * successful send adds the comment to the list and clears the input.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ItouhuApplication;
import com.syletro.itouhu.ui.adapter.OnTopicCommentListener;
import com.syletro.itouhu.ui.adapter.TopicCommentAdapter;
import com.syletro.itouhu.ui.item.TopicCommentItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Comment list of a topic.
 */
public class MomentsTopicCommentFragment extends BaseFragment
        implements OnTopicCommentListener {

    static final String TAG = MomentsTopicCommentFragment.class.getSimpleName();

    EditText commentInput;
    String replyTo;
    /**
     * Stays -1 when the fragment was created without arguments.
     */
    int topicId = -1;

    RelativeLayout networkErrLayout;
	RelativeLayout listNoneLayout;
    ListView commentList;
    TopicCommentAdapter commentAdapter;

	PullToRefreshLayout refreshLayout;
    
	private RelativeLayout bottomLayout;        // the layout container at the bottom
	private int pageOffset = 0;		  			// comment list load page offset : begin from 0
	
	LoadMoreListener2 listener = null;
	
	/**
	 * In seconds: loadComments sets it from the clock on a first-page load, and each successful
	 * result replaces it with the refresh time it returns.
	 */
	static long lastRefreshTime = 0;
	static long lastCommentId = 0;
	static boolean isFinished = false;

    /**
     * Static and shared by all instances. onCreate sets it to the host activity, and onDestroy may
     * swap it for the application context.
     */
    static Context activityContext;
    TimeZone timeZone;

    private AsyncTask<Object, Void, Boolean> loadTask = null;       // comment load task
    AsyncTask<Object, Void, Boolean> sendTask = null;               // comment submit task

    static ItouhuApplication app = null;

    public MomentsTopicCommentFragment() {
    }

    /**
     * When no adapter exists yet, for example because the list was empty, one is built around a
     * single-item list. Either way the empty and error layouts are hidden, the refresh layout is
     * shown and the input box is emptied.
     */
    static void onSendCommentSucceed(MomentsTopicCommentFragment fragment, TopicCommentItem item) {
        ToastHelper.showMessage(activityContext, fragment.getString(R.string.toast_send_comment_success));
        if (fragment.commentAdapter != null) {
            fragment.commentAdapter.addComment(item);
        } else {
            List<TopicCommentItem> comments = new ArrayList<>();
            comments.add(item);
            fragment.setupAdapter(comments);
        }
        fragment.listNoneLayout.setVisibility(View.GONE);
        fragment.networkErrLayout.setVisibility(View.GONE);
        fragment.refreshLayout.setVisibility(View.VISIBLE);
        fragment.commentInput.setText("");
    }

    /**
     * The result list is raw and its items are cast to TopicCommentItem. isFinished and
     * lastRefreshTime are stored before the list is checked, so an empty result still updates
     * them.
     */
    static void onGetCommentListSucceed(MomentsTopicCommentFragment fragment, List comments, boolean isRefreshing,
                                        boolean finished, long refreshTime) {
        isFinished = finished;
        lastRefreshTime = refreshTime;
        // Example: a refresh returning 3 comments replaces the adapter's contents and stores the
        // first comment's id. A later page of 3 is appended and leaves the stored id alone.
        if (comments != null && comments.size() != 0) {
            if (fragment.commentAdapter != null) {
                if (isRefreshing) {
                    fragment.commentAdapter.setComments(comments);
                } else {
                    fragment.commentAdapter.addComments(comments);
                }
            } else {
                fragment.setupAdapter(comments);
            }
            if (isRefreshing) {
                // Only the first item of a refresh counts as the newest comment; its id is kept
                // both in the static field and in the app preferences.
                lastCommentId = ((TopicCommentItem) comments.get(0)).getId();
                AppPrefs.setLastCommentId(activityContext, lastCommentId);
            }
            if (fragment.commentList != null) {
                fragment.commentList.setVisibility(View.VISIBLE);
            }
        } else if (isRefreshing) {
            if (fragment.commentAdapter != null) {
                fragment.commentAdapter.clear();
            }
            fragment.networkErrLayout.setVisibility(View.GONE);
            fragment.listNoneLayout.setVisibility(View.VISIBLE);
        }
    }

    static void reloadComments(MomentsTopicCommentFragment fragment, boolean isFirstPage) {
        fragment.loadComments(isFirstPage);
    }

    /**
     * On a refresh, the pull-down spinner is finished with 1 on failure and 0 on success. On a
     * later page, the footer state is set the same way. Pull-up is turned off only when the load
     * succeeded and reported no more comments; loadComments turns it back on for the next
     * first-page load.
     */
    static void onLoadFinished(MomentsTopicCommentFragment fragment, boolean succeed, boolean isRefreshing, boolean finished) {
        if (fragment.refreshLayout != null) {
            if (isRefreshing) {
                if (!succeed) {
                    fragment.refreshLayout.finishRefreshDelayed(1);
                } else {
                    fragment.refreshLayout.finishRefreshDelayed(0);
                }
            } else if (!succeed) {
                fragment.refreshLayout.setFooterState(1);
            } else {
                fragment.refreshLayout.setFooterState(0);
            }
            // no more comments to load
            if (finished && succeed) {
                fragment.refreshLayout.setPullUpEnabled(false);
            }
        }
    }

    static void sendComment(MomentsTopicCommentFragment fragment, String content) {
        // A send starts only when the BaseFragment check passes and no earlier send is still
        // pending or running. A call made in the meantime is dropped, and its content is not
        // queued.
        if (fragment.checkLoginAndNetwork(activityContext)
                && (fragment.sendTask == null || AsyncTask.Status.FINISHED == fragment.sendTask.getStatus())) {
            fragment.sendTask = new CommentSendTask(fragment, AppPrefs.getUserId(activityContext),
                    fragment.topicId, content).execute();
        }
    }

    static void onLoadFailed(MomentsTopicCommentFragment fragment) {
        fragment.networkErrLayout.setVisibility(View.VISIBLE);
        fragment.listNoneLayout.setVisibility(View.GONE);
    }

    /**
     * The topic id goes into the arguments bundle, so it is still there when the framework creates
     * the fragment again.
     */
    public static MomentsTopicCommentFragment newInstance(int topicId) {
        MomentsTopicCommentFragment fragment = new MomentsTopicCommentFragment();
        
        // set fragment argument to send data
        Bundle args = new Bundle();
        args.putInt("topic_id", topicId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = getActivity();
        
        // get fragment argument
        Bundle arguments = getArguments();
        if (arguments != null) {
            topicId = arguments.getInt("topic_id");
        }
        timeZone = Calendar.getInstance().getTimeZone();

        // The cast requires the application class to be ItouhuApplication; any other class throws
        // ClassCastException here.
        app = (ItouhuApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_detail_comment, container, false);

        // set listener
        RelativeLayout left = (RelativeLayout)view.findViewById(R.id.ab_left_hot_area);
        left.setOnClickListener(new TopicCommentClickListener(this));

        // comment list empty layout
        listNoneLayout = (RelativeLayout)view.findViewById(R.id.topic_comment_list_none_layout);
        // comment list load error layout
        networkErrLayout = (RelativeLayout)view.findViewById(R.id.network_err_layout);
		networkErrLayout.setOnClickListener(new TopicCommentLoadClickListener(this));

        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.topic_comment_refresh_widget);
		refreshLayout.setRefreshListener(new CommentRefreshListener(this));
		refreshLayout.setPullUpEnabled(true);

        commentList = (ListView)refreshLayout.getScrollableView();

        bottomLayout = (RelativeLayout)view.findViewById(R.id.topic_comment_bottom_layout);

        commentInput = (EditText)view.findViewById(R.id.topic_comment_et);
        ImageView submit = (ImageView)view.findViewById(R.id.topic_comment_send_btn);
        submit.setOnClickListener(new CommentSubmitClickListener2(this));

        // Set up touch listener for non-text box views to hide keyboard.
	    // Notice: set on the root view, not the static header
	    setupHideKeyboardOnTouch(view.findViewById(R.id.fragment_topic_comment_root_view));

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with request code 123 reloads the first page, whatever the result code is.
        if (requestCode == 123) {
            loadComments(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so coming back to this screen always refreshes from
        // the first page.
        loadComments(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // Both onAttach overloads run the same check, so the listener is set whichever one the
        // framework calls, and a host without LoadMoreListener2 fails at attach time.
        if (activity instanceof LoadMoreListener2) {
            listener= (LoadMoreListener2)activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof LoadMoreListener2) {
            listener= (LoadMoreListener2)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
	}

    @Override
    public void onDetach() {
        super.onDetach();
        
        // release comments load task
		if (null != loadTask) {
			// Cancelled with interruption allowed and then cleared, so the next loadComments
			// starts a new task.
			loadTask.cancel(true);
			loadTask = null;        	
        }
        
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // drop the shared reference to this host so a destroyed activity is not kept alive; a
        // send task still running reads it, so the application context takes its place
        if (activityContext == getActivity()) {
            activityContext = activityContext.getApplicationContext();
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

        // release comment list
        if (null != commentAdapter) {
            // The adapter is cleared and dropped, and the list gets a null adapter.
            // onGetCommentListSucceed checks commentList for null before making it visible.
            commentAdapter.clear();
            commentAdapter = null;
        }
        if (null != commentList) {
            commentList.setAdapter(null);
            commentList = null;
        }
	}

	private void loadComments(boolean isFirstPage) {
		if (NetworkUtils.isNetworkConnected(activityContext)) {	// network is connected
			// A first-page load turns pull-up and pull-down back on and resets the time to now in
			// whole seconds; for example, 1234567 ms becomes 1234. Later pages reuse the time
			// stored by the last result.
			if (isFirstPage) {
				refreshLayout.setPullUpEnabled(true);
                refreshLayout.setPullDownEnabled(true);
				lastRefreshTime = System.currentTimeMillis()/1000;
			}

            // A request made while a load is still pending or running is dropped, but the error
            // and empty layouts below are still hidden.
            if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
                loadTask = new CommentLoadTask(this, topicId, lastRefreshTime, isFirstPage).execute();
            }

			// hide network error layout and list empty layout if it is shown
            networkErrLayout.setVisibility(View.GONE);
            listNoneLayout.setVisibility(View.GONE);
		} else {
			networkErrLayout.setVisibility(View.VISIBLE);
            listNoneLayout.setVisibility(View.GONE);
			// Offline, the call reports a failed load, so the refresh spinner or footer stops
			// instead of spinning.
			onLoadFinished(this, false, isFirstPage, false);
		}
	}

    private void setupAdapter(List<TopicCommentItem> comments) {
        commentAdapter = new TopicCommentAdapter(activityContext, comments);
        commentList.setAdapter(commentAdapter);
        // This fragment is set as the adapter's listener, so the adapter's callbacks, such as
        // onNetworkUnavailable, come back here.
        commentAdapter.setListener(this);
    }

    @Override
    public final void onNetworkUnavailable() {
        // Both the pull-down spinner and the footer are put in the same state 1 that
        // onLoadFinished uses for a failure, and the error layout is shown.
        refreshLayout.finishRefreshDelayed(1);
        refreshLayout.setFooterState(1);
        networkErrLayout.setVisibility(View.VISIBLE);
    }
}
