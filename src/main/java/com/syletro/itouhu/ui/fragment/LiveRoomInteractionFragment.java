/*
 * Shows the interaction (comment) list of one live room, chosen by the liver id passed to
 * newInstance, and lets the user refresh it, page further, post comments, reply and delete after
 * confirming. Helper tasks and listeners are built with this fragment and report back through the
 * package-level callbacks, which update the adapter and the empty and no-network overlays. The
 * order of calls is onCreate (context and liver id), then onCreateView (binds views and registers
 * the broadcast receiver), then onStart (first load). Once a non-empty page arrives, a Timer polls
 * every minute and broadcasts can merge new items. onDetach stops polling, the list task and the
 * receiver. Several fields are static and so shared by every instance: the context, refresh times,
 * finished flag and application.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ItouhuApplication;
import com.syletro.itouhu.ui.UserHomepageActivity;
import com.syletro.itouhu.ui.adapter.InteractionActionListener;
import com.syletro.itouhu.ui.adapter.LiveInteractionAdapter;
import com.syletro.itouhu.ui.item.CommentItem;
import com.syletro.itouhu.ui.item.LiveInteractionItem;
import com.syletro.itouhu.ui.item.UserItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.sort.InteractionComparator;
import com.syletro.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements InteractionActionListener so the adapter can send delete, reply, liver and
 * network-unavailable events back to this fragment.
 */
public class LiveRoomInteractionFragment extends BaseFragment implements
        InteractionActionListener {
    static final String logTag = LiveRoomInteractionFragment.class.getSimpleName();

    /**
     * Stays null until the first non-empty list or the first successful post builds it in
     * initAdapter. onDestroyView nulls it again, so a later load builds a new one.
     */
    LiveInteractionAdapter interactionAdapter;
    //底部评论布局
    private RelativeLayout bottomLayout;
    //底部回复评论布局
    private RelativeLayout replyBottomLayout;
    //输入评论内容的编辑框
    EditText sendInteractionEditText;
    //输入评论回复内容的编辑框
    EditText sendReplyEditText;
    //无网络提示布局
    RelativeLayout networkErrorLayout;
    //评论为空布局
    RelativeLayout emptyListLayout;

    /**
     * Held in seconds (currentTimeMillis / 1000) and passed to InteractionLoadTask. A pull-down
     * resets it to now. Each successful result overwrites it with the task's requestTime, so a
     * load-more continues from the last response.
     */
    static long lastRefreshTime = 0L;

    PullToRefreshLayout refreshLayout;
    ListView interactionListView;

    TimeZone timeZone;

    static Context activityContext;

    /**
     * Filled by onReplyClick when the reply panel opens and read by sendReply to build the reply
     * request.
     */
    CommentItem replyItem;
    /**
     * Stays -1 if the fragment was created without arguments.
     */
    int liverId = -1;
    private int pageIndex = 0;
    // 互动生成时间
    static long latestInteractionTime = 0;

    /**
     * Only one list load runs at a time. onDetach cancels it with interruption and clears it.
     */
    private AsyncTask<String, Void, Boolean> interactionListTask = null;
    AsyncTask<Void, Void, Boolean> submitCommentTask = null;
    AsyncTask<Void, Void, Boolean> replyTask = null;
    AsyncTask<String, Void, Boolean> deleteTask = null;

    String pendingText;

    private static LocalBroadcastManager localBroadcastManager;

    /**
     * Registered in onCreateView for the new-interaction action and unregistered in onDetach.
     */
    private BroadcastReceiver interactionReceiver = new LiveRoomInteractionReceiver(this);

    //互动列表是否已全部加载
    static boolean interactionListFinished = false;

    static ItouhuApplication app = null;

    /**
     * A null timer means no polling is running. It is created on the first non-empty result and
     * cancelled and nulled in onDetach.
     */
    Timer refreshTimer;
    TimerTask refreshTimerTask;

    // 发起删除互动请求
    final void startDeleteInteraction(int commentId) {
        // A delete is ignored while the previous delete has not finished.
        if (deleteTask == null || AsyncTask.Status.FINISHED == deleteTask.getStatus()) {
            // The task gets this fragment, the current user id from AppPrefs and the comment id to
            // remove.
            deleteTask = new UserRelationUpdateTask(this, AppPrefs.getUserId(activityContext), commentId, (byte) 0).execute();
        }
    }

    /**
     * A first post on an empty or never-loaded list has no adapter yet, so a one-item list builds
     * it. Otherwise the item goes to the top of the current list.
     */
    final void onSendInteractionSucceed(LiveInteractionItem item) {
        ToastHelper.showMessage(activityContext, getString(R.string.toast_send_interaction_success));
        if (interactionAdapter != null) {
            interactionAdapter.addItemToTop(item);
        } else {
            List<LiveInteractionItem> interactions = new ArrayList<>();
            interactions.add(item);
            initAdapter(interactions);
        }
        // The list now holds at least one item, so both overlays are hidden and the refresh layout
        // is shown.
        emptyListLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        sendInteractionEditText.setText("");
    }

    /**
     * The reply is passed to the adapter, which places it. If no adapter exists, only the toast,
     * clearing and panel closing happen.
     */
    final void onSendReplySucceed(CommentItem reply) {
        ToastHelper.showMessage(activityContext, getString(R.string.toast_reply_success));
        if (interactionAdapter != null) {
            interactionAdapter.addReply(reply);
        }
        sendReplyEditText.setText("");
        // Goes back to the comment bar and posts a keyboard toggle with false.
        hideReplyPanel();
    }

    // 合并新收到的互动：去掉已有的同 id 条目后按时间排序
    final void onNewInteractionsReceived(List<LiveInteractionItem> newItems) {
        // Does nothing when there is no adapter or no item list, so new interactions that arrive
        // before the first load are dropped.
        if (interactionAdapter != null) {
            List<LiveInteractionItem> currentItems = interactionAdapter.getItems();
            if (currentItems != null) {
                // Walks the adapter's own list and removes in place each current item whose
                // comment id matches any new item, so the new copy replaces it. Example: current
                // ids [5,4,3] and new ids [6,4] leave current as [5,3], giving [6,4,5,3] before
                // sorting.
                Iterator<LiveInteractionItem> iterator = currentItems.iterator();
                List<LiveInteractionItem> mergedItems = new ArrayList<>(newItems);
                while (iterator.hasNext()) {
                    LiveInteractionItem item = iterator.next();
                    for (LiveInteractionItem newItem : mergedItems) {
                        if (newItem.getCommentId() == item.getCommentId()) {
                            iterator.remove();
                        }
                    }
                }
                mergedItems.addAll(currentItems);
                Collections.sort(mergedItems, new InteractionComparator());
                interactionAdapter.setItems(mergedItems);
                // The first item after sorting gives the newest comment time. It is also written
                // to AppPrefs as the last request time, as a refresh does.
                latestInteractionTime = mergedItems.get(0).getCommentTime();
                AppPrefs.setLiveInteractionLastRequestTime(activityContext, latestInteractionTime);
                networkErrorLayout.setVisibility(View.GONE);
                emptyListLayout.setVisibility(View.GONE);
                interactionListView.setVisibility(View.GONE);
                interactionListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The refresh flag decides between replacing the list and adding a page to it. requestTime
     * becomes lastRefreshTime for the next page request. An empty result clears the list and shows
     * the empty view only on refresh. An empty load-more changes nothing.
     */
    final void onGetInteractionListSucceed(List<LiveInteractionItem> interactions, boolean isRefreshing,
                                           boolean isFinished, long requestTime) {
        // Static, so it is shared with every other instance of this fragment.
        interactionListFinished = isFinished;
        lastRefreshTime = requestTime;
        if (interactions != null && interactions.size() != 0) {
            if (interactionAdapter != null) {
                if (isRefreshing) {
                    interactionAdapter.setItems(interactions);
                } else {
                    interactionAdapter.addItems(interactions);
                }
            } else {
                initAdapter(interactions);
            }
            if (isRefreshing) {
                // Only a refresh moves the newest time. A paged load adds older items and leaves
                // it alone.
                latestInteractionTime = interactions.get(0).getCommentTime();
                AppPrefs.setLiveInteractionLastRequestTime(activityContext, latestInteractionTime);
            }
            if (interactionListView != null) {
                interactionListView.setVisibility(View.VISIBLE);
            }
            // 每分钟轮询一次新互动
            if (refreshTimer == null) {
                // Clears the stop flag in AppPrefs. onDetach sets it to true when polling ends.
                AppPrefs.setLiveStopInteractionRequest(activityContext, false);
                if (refreshTimerTask != null) {
                    refreshTimerTask.cancel();
                }
                refreshTimer = new Timer();
                refreshTimerTask = new InteractionPollTask(this, activityContext, refreshTimer);
                // Zero delay runs the first poll at once, then every 60000 ms. Because
                // refreshTimer is not null after this, later results do not start a second timer.
                refreshTimer.schedule(refreshTimerTask, 0L, 60000L);
            }
        } else if (isRefreshing) {
            if (interactionAdapter != null) {
                interactionAdapter.clearItems();
            }
            networkErrorLayout.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the pull-down or pull-up animation, passing 0 when succeed is true and 1 when it is
     * false. Pull-up is switched off only after a successful load that reports the list finished.
     * A pull-down in loadInteractions switches it back on.
     */
    final void finishRefreshState(boolean succeed, boolean isRefreshing, boolean isFinished) {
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
            if (isFinished && succeed) {
                refreshLayout.setPullUpEnabled(false);
            }
        }
    }

    /**
     * Removes the item by comment id. The toast appears even when no adapter exists.
     */
    final void onDeleteInteractionSucceed(int commentId) {
        ToastHelper.showMessage(activityContext, activityContext.getString(R.string.toast_delete_success));
        if (interactionAdapter != null) {
            interactionAdapter.removeItem(commentId);
        }
    }

    /**
     * Sends only when checkLoginAndNetwork passes and no earlier send is still running. Otherwise
     * this call starts no task.
     */
    final void sendInteraction(String content) {
        if (checkLoginAndNetwork(activityContext)
                && (submitCommentTask == null || AsyncTask.Status.FINISHED == submitCommentTask.getStatus())) {
            submitCommentTask = new SendInteractionTask(this, AppPrefs.getUserId(activityContext), liverId, content).execute();
        }
    }

    final void sendReply(String content) {
        if (checkLoginAndNetwork(activityContext)
                && (replyTask == null || AsyncTask.Status.FINISHED == replyTask.getStatus())) {
            // This relies on replyItem having been filled by onReplyClick, which only happens
            // when the reply panel is opened.
            replyTask = new SendReplyTask(this, AppPrefs.getUserId(activityContext), replyItem.getParentId(),
                    replyItem.getTargetId(), replyItem.getReplyAuthor(), content).execute();
        }
    }

    /**
     * The empty view is hidden so the two overlays never show at the same time.
     */
    final void showNetworkError() {
        networkErrorLayout.setVisibility(View.VISIBLE);
        emptyListLayout.setVisibility(View.GONE);
    }

    /**
     * The id is stored under "liver_id", the same key onCreate reads back.
     */
    public static LiveRoomInteractionFragment newInstance(int liverId) {
        LiveRoomInteractionFragment fragment = new
                LiveRoomInteractionFragment();
        Bundle args = new Bundle();
        args.putInt("liver_id", liverId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a static field, so each new instance replaces the context for all instances.
        activityContext = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            liverId = args.getInt("liver_id");
        }
        Calendar cal = Calendar.getInstance();
        timeZone = cal.getTimeZone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_live_room_interaction, container, false);
        emptyListLayout = (RelativeLayout) rootView.findViewById(R.id.live_interaction_list_none_layout);
        //无网络提示布局
        networkErrorLayout = (RelativeLayout) rootView.findViewById(R.id.network_err_layout);
        networkErrorLayout.setOnClickListener(new LiveRoomRefreshClickListener(this));
        //下拉刷新布局
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.live_room_interaction_refresh_widget);
        refreshLayout.setRefreshListener(new LiveRoomRefreshListener(this));
        refreshLayout.setPullUpEnabled(true);
        //评论列表
        interactionListView = (ListView) refreshLayout.getScrollableView();

        RelativeLayout riskTip = (RelativeLayout) rootView.findViewById(R.id.risk_tip);
        // The risk tip stays visible unless the room belongs to the liver id saved in AppPrefs.
        if (liverId == AppPrefs.getLiverId(activityContext)) {
            riskTip.setVisibility(View.GONE);
        }

        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.live_room_interaction_bottom_layout);
        sendInteractionEditText = (EditText) rootView.findViewById(R.id.send_interaction_et);
        ImageView sendInteractionBtn = (ImageView) rootView.findViewById(R.id.send_interaction_btn);
        sendInteractionBtn.setOnClickListener(new CommentSubmitClickListener(this));

        replyBottomLayout = (RelativeLayout) rootView.findViewById(R.id.live_room_reply_bottom_layout);
        RelativeLayout emptyView = (RelativeLayout) rootView.findViewById(R.id.send_reply_empty_layout);
        // The empty area of the reply panel is made clickable so a tap outside the input closes
        // the panel.
        emptyView.setClickable(true);
        emptyView.setOnClickListener(new LiveRoomCloseClickListener(this));
        sendReplyEditText = (EditText) rootView.findViewById(R.id.send_reply_et);
        ImageView sendReplyButton = (ImageView) rootView.findViewById(R.id.send_reply_btn);
        sendReplyButton
                .setOnClickListener(new MessageSubmitClickListener(this));
        // The view starts with the comment bar shown and the reply bar hidden. onReplyClick and
        // hideReplyPanel swap them.
        bottomLayout.setVisibility(View.VISIBLE);
        replyBottomLayout.setVisibility(View.GONE);
        setupHideKeyboardOnTouch(rootView.findViewById(R.id.fragment_live_room_interaction_root_view));

        localBroadcastManager = LocalBroadcastManager.getInstance(activityContext);
        // Unregistering first keeps a recreated view from registering the same receiver twice.
        localBroadcastManager.unregisterReceiver(interactionReceiver);
        IntentFilter interactionFilter = new IntentFilter();
        interactionFilter.addAction("com.syletro.itouhu.action.get.new.interaction.content");
        localBroadcastManager.registerReceiver(interactionReceiver, interactionFilter);

        // Seeded to now in seconds, so items received before any load are compared against the
        // time the view opened. For example, 12,345,678 ms becomes 12,345 s.
        latestInteractionTime = System.currentTimeMillis() / 1000;

        // Records in AppPrefs which room is showing and the starting request time.
        AppPrefs.setCurrentShowLiverId(activityContext, liverId);
        AppPrefs.setLiveInteractionLastRequestTime(activityContext, latestInteractionTime);

        app = (ItouhuApplication) getActivity().getApplication();

        return rootView;
    }

    /**
     * Ignores ids of zero or less and calls made while the fragment is not added. The dialog
     * listener is given the id, and confirming is handled there.
     */
    @Override
    public final void onDeleteClick(int comment_id) {
        final int delete_id = comment_id;
        if (delete_id > 0 && isAdded()) {
            // 删除评论时弹出确认提示对话框
            String message = activityContext.getString(R.string.dialog_message_delete_confirm);
            DialogUtils.showCancelConfirmDialog(activityContext, message, new SensitiveWordDialogClickListener(this, delete_id));

        }

    }

    /**
     * Public entry for a full reload from the first page.
     */
    public final void refresh() {
        loadInteractions(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login request (8888) triggers a reload; every other result is ignored.
        if (requestCode == 8888) {
            loadInteractions(true);
        }
    }

    /**
     * Each start reloads from the first page, so returning to the screen refreshes the list.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadInteractions(true);
    }

    /**
     * Polling stops here, not in onDestroyView: the timer task and timer are cancelled, the stop
     * flag is saved, the running load is interrupted and the receiver is removed.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if(refreshTimerTask != null){
            refreshTimerTask.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        AppPrefs.setLiveStopInteractionRequest(activityContext, true);
        if (interactionListTask != null) {
            interactionListTask.cancel(true);
            interactionListTask = null;
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(interactionReceiver);
        }
    }

    /**
     * The child fragment tagged "cycle_view_pager" is removed with commitAllowingStateLoss so the
     * removal still runs after state is saved. Then the adapter and list view references are
     * released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentManager fm = getChildFragmentManager();
        if (fm != null && !fm.isDestroyed()) {
            Fragment fragment = fm.findFragmentByTag("cycle_view_pager");
            FragmentTransaction ft = fm.beginTransaction();
            if (ft != null && fragment != null) {
                ft.remove(fragment).commitAllowingStateLoss();
            }
        }

        // Release references.
        if (interactionAdapter != null) {
            interactionAdapter.clearItems();
            interactionAdapter = null;
        }

        if (interactionListView != null) {
            interactionListView.setAdapter(null);
            interactionListView = null;
        }
    }

    /**
     * Reverses what onReplyClick shows: the reply bar is hidden and the comment bar returns.
     */
    final void hideReplyPanel() {
        replyBottomLayout.setVisibility(View.GONE);
        focusReplyInput(false);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rejects negative ids or a missing author with a toast. Replying to one's own reply is
     * refused. Replying to a top-level comment, where both ids are equal, is allowed even for
     * one's own. Example: ids 10 and 12 by the current user are refused, while 10 and 10 open the
     * panel.
     */
    @Override
    public final void onReplyClick(int commentId, int replyId, UserItem author) {
        if (commentId >= 0 && replyId >= 0 && author != null) {
            if (commentId != replyId && author.getUserId() == AppPrefs.getUserId(activityContext)) {
                ToastHelper.showMessage(activityContext, activityContext.getString(R.string.toast_reply_self));
                return;
            }

            replyItem = new CommentItem();
            replyItem.setParentId(commentId);
            replyItem.setReplyAuthor(author);
            replyItem.setTargetId(replyId);

            String authorNickname;
            // A positive liver value shows the liver label in the hint instead of the author's
            // nickname.
            if (author.getLiver() > 0) {
                sendReplyEditText.setHint(activityContext.getString(R.string.reply_with_opposite_text, activityContext.getString(R.string.liver_text)));
            } else {
                authorNickname = author.getNickname();
                sendReplyEditText.setHint(activityContext.getString(R.string.reply_with_opposite_text, authorNickname));
            }
            bottomLayout.setVisibility(View.GONE);
            replyBottomLayout.setVisibility(View.VISIBLE);
            sendReplyEditText.requestFocus();
            focusReplyInput(true);
        } else {
            ToastHelper.showMessage(activityContext, activityContext.getString(R.string.toast_get_reply_info_fail));
        }
    }

    /**
     * The Handler is bound to the calling thread's looper. The 100 ms delay runs the keyboard
     * toggle after the visibility changes made just before.
     */
    private void focusReplyInput(final boolean pullUp) {
        new Handler().postDelayed(new KeyboardToggleRunnable(this, pullUp), 100);
    }

    /**
     * A pull-down resets the request time to now and re-enables both pull directions. A load-more
     * keeps the time from the last response. If a load is still running, no new task starts, but
     * the overlays are still cleared. Offline, the error view shows and the pull animation ends as
     * failed.
     */
    final void loadInteractions(boolean isPullDown) {
        if (NetworkUtils.isNetworkConnected(activityContext)) {
            //下拉刷新时记录请求时间
            if (isPullDown) {
                lastRefreshTime = System.currentTimeMillis() / 1000;
                refreshLayout.setPullUpEnabled(true);
                refreshLayout.setPullDownEnabled(true);
            }

            if (interactionListTask == null || (AsyncTask.Status.FINISHED == interactionListTask.getStatus())) {
                interactionListTask = new InteractionLoadTask(this, activityContext, liverId, lastRefreshTime, isPullDown, (byte) 0).execute();
            }

            networkErrorLayout.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.GONE);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            emptyListLayout.setVisibility(View.GONE);
            finishRefreshState(false, isPullDown, false);
        }
    }

    /**
     * Called only when no adapter exists. It gives the adapter the list and the liver id, attaches
     * it and routes its events to this fragment.
     */
    private void initAdapter(List<LiveInteractionItem> interactions) {
        //互动列表数据填充
        interactionAdapter = new LiveInteractionAdapter(activityContext,
                interactions, liverId);
        interactionListView.setAdapter(interactionAdapter);
        interactionAdapter.setListener(this);
    }

    /**
     * Opens the homepage of the given liver only when the network is up. Otherwise it shows a
     * network toast.
     */
    @Override
    public final void onLiverClick(int liver_id) {
        if (NetworkUtils.isNetworkConnected(activityContext)) {
            Intent intent = new Intent(activityContext, UserHomepageActivity.class);
            intent.putExtra("liver_id", liver_id);
            startActivity(intent);
        } else {
            ToastHelper.showMessage(activityContext, this.getString(R.string.toast_error_network_unreachable));
        }
    }

    /**
     * Ends both the refresh and load-more animations as failed, since either could be in progress,
     * and shows the network error view.
     */
    @Override
    public final void onNetworkUnavailable() {
        refreshLayout.refreshFinish(1);
        refreshLayout.loadMoreFinish(1);
        networkErrorLayout.setVisibility(View.VISIBLE);
    }
}
