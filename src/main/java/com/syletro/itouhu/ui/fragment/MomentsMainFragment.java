/*
 * Shows a pull-to-refresh feed of user moments, paged by a request timestamp in seconds.
 * MomentsAdapter forwards reply, like, delete, share, guess, head and image actions through
 * MomentsActionListener. loadMoments starts a MomentsLoadTask, which reports back through
 * onGetMomentsListSucceed and the static onMomentsLoadFinished. The load, like, delete and reply
 * tasks are each kept in a field, so a second one of the same kind is not started while one is
 * pending or running. Context, list view, adapter, refresh layout and paging state are static, so
 * all instances share them. onDestroyView clears the views and the adapter, and onDestroy swaps
 * the context to the application context. A MomentsReceiver is registered in onCreateView for five
 * local broadcast actions and removed in onDestroyView.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.pc.ioc.event.EventBus;
import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ItouhuApplication;
import com.syletro.itouhu.model.ApiResult;
import com.syletro.itouhu.ui.StockCodeWatchPayActivity;
import com.syletro.itouhu.ui.UserHomepageActivity;
import com.syletro.itouhu.ui.adapter.MomentsActionListener;
import com.syletro.itouhu.ui.adapter.MomentsAdapter;
import com.syletro.itouhu.ui.item.AuthorProfile;
import com.syletro.itouhu.ui.item.ReplyItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.util.WeChatShare;
import com.syletro.itouhu.widget.SharePopupWindow;
import com.syletro.pulltorefresh.PullToRefreshLayout;
import com.syletro.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 客户端首页下，“秀想法”Fragment主界面，主要显示全部用户发表的内容。
 */
public class MomentsMainFragment extends BaseFragment implements MomentsActionListener {
    static final String TAG = MomentsMainFragment.class.getSimpleName();
    /**
     * Static and overwritten by each instance's onCreate, so it refers to the activity of the most
     * recently created fragment.
     */
    static Context context;
    static ItouhuApplication application = null;

    /**
     * Paging cursor in seconds: a reset sets it to the current time, and each successful load
     * replaces it with the time the task returns.
     */
    static long lastRequestTime = 0l;
    /**
     * Set from the finished flag of each successful load.
     */
    static boolean isFinished = false;

    TimeZone timeZone;
    /**
     * Built by onReplyClick and read by sendReply, so a reply can only be sent after onReplyClick
     * has accepted a target.
     */
    ReplyItem replyItem;

    /**
     * 刷新(+加载)布局控件
     */
    static PullToRefreshLayout refreshLayout;
    /**
     * 秀想法列表控件
     */
    static PullableListView momentsListView;
    /**
     * 秀想法ListView布局适配器
     */
    static MomentsAdapter momentsAdapter;

    /**
     * Shown when the device is offline or when showNetworkError is called; tapping it goes to
     * MomentsRefreshClickListener.
     */
    RelativeLayout networkErrLayout;
    LinearLayout noneLayout;

    /**
     * 异步动作 - 加载“秀想法”数据
     */
    private AsyncTask<Void, Void, Boolean> loadMomentsTask = null;

    /**
     * 回复的内容ID及目标ID
     */
    int replyContentId = -1;
    /**
     * Set together with replyContentId in onReplyClick; sendReply takes its target from replyItem
     * rather than from this field.
     */
    int replyTargetId = -1;

    /**
     * 回复区UI部件
     */
    private RelativeLayout replyBottomLayout;
    EditText replyEditText;

    /**
     * 异步动作 - 发表评论
     */
    AsyncTask<Void, Void, Boolean> replyTask = null;

    /**
     * 异步动作 - 删除段子
     */
    AsyncTask<Object, Object, Boolean> deleteTask = null;

    /**
     * 异步动作 - 点赞
     */
    private AsyncTask<Void, Void, Boolean> guessTask = null;

    /**
     * 设置分享Popup选择
     */
    private SharePopupWindow sharePopup;

    /**
     * 分享到微信的Helper
     */
    WeChatShare weChatShare;

    /**
     * 广播侦听器
     */
    private LocalBroadcastManager localBroadcastManager = null;
    /**
     * One receiver per instance, so the same object is registered in onCreateView and unregistered
     * in onDestroyView.
     */
    private BroadcastReceiver broadcastReceiver = new MomentsReceiver(this);

    public static MomentsMainFragment newInstance() {
        return new MomentsMainFragment();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces the shared static context for every instance of the class.
        context = getActivity();
        timeZone = Calendar.getInstance().getTimeZone();
        // The host's Application must be an ItouhuApplication, or this cast throws.
        application = (ItouhuApplication) getActivity().getApplication();

        weChatShare = new WeChatShare(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_moments_main, container, false);

        // 初始化控件
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.moments_refresh_widget);
        refreshLayout.setRefreshListener(new MomentsRefreshListener(this));
        // Pull-up can later be turned off by onMomentsLoadFinished when the last page arrives; a
        // reset load turns it back on.
        refreshLayout.setPullUpEnabled(true);

        momentsListView = (PullableListView) rootView.findViewById(R.id.moments_list_view);
        networkErrLayout = (RelativeLayout) rootView.findViewById(R.id.network_err_layout);
        networkErrLayout.setOnClickListener(new MomentsRefreshClickListener(this));

        noneLayout = (LinearLayout) rootView.findViewById(R.id.moments_list_none);
        noneLayout.setOnClickListener(new MomentsRetryClickListener(this));

        replyBottomLayout = (RelativeLayout) rootView.findViewById(R.id.live_room_reply_bottom_layout);
        RelativeLayout replyEmpty = (RelativeLayout) rootView.findViewById(R.id.send_reply_empty_layout);
        replyEmpty.setClickable(true);
        // Taps on the empty part of the reply area are handled by MomentsMoreClickListener.
        replyEmpty.setOnClickListener(new MomentsMoreClickListener(this));

        replyEditText = (EditText) rootView.findViewById(R.id.send_reply_et);

        ImageView replyBtn = (ImageView) rootView.findViewById(R.id.send_reply_btn);
        replyBtn.setOnClickListener(new MomentsSendClickListener(this));

        // Stays hidden until onReplyClick accepts a reply target.
        replyBottomLayout.setVisibility(View.GONE);

        // Drops any earlier registration before registering again; onDestroyView nulls the field,
        // so this normally finds nothing.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        localBroadcastManager = null;
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.syletro.itouhu.action.update.moments.ui");
        intentFilter.addAction("com.syletro.itouhu.action.refresh.moments.guessing.pay");
        intentFilter.addAction("com.syletro.itouhu.action.update.user.login");
        intentFilter.addAction("com.syletro.itouhu.action.update.user.logout");
        intentFilter.addAction("com.syletro.itouhu.action.show.guessing.result");
        // The initial load after registration is a reset, so lastRequestTime is restamped with the
        // current time.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);

        // 请求网络数据
        loadMoments(true);
        return rootView;
    }

    @Override
    public final void onHeadClick(int liverId) {
        // Offline taps only show a toast; when online, the liver id is passed under "liver_id".
        if (NetworkUtils.isNetworkConnected(context)) {
            Intent userPageIntent = new Intent(context, UserHomepageActivity.class);
            userPageIntent.putExtra("liver_id", liverId);
            startActivity(userPageIntent);
        } else {
            ToastHelper.showMessage(context, getString(R.string.toast_error_network_unreachable));
        }
    }

    /**
     * 显示删除提示消息框
     */
    @Override
    public final void onDeleteMoment(int momentId) {
        // Ids of zero or less, or a fragment that is not added, are ignored without feedback;
        // confirming the dialog leads to deleteMoment through the dialog listener.
        if (momentId > 0 && isAdded()) {
            DialogUtils.showCancelConfirmDialog(context,
                    context.getString(R.string.dialog_message_delete_confirm),
                    new MomentsDeleteDialogListener(this, momentId));
        }
    }

    /**
     * 隐藏回复框
     */
    final void hideReplyBox() {
        // Pairs with the "true" event posted in onReplyClick, so subscribers on the default bus
        // see the reply box both open and close.
        EventBus.getDefault().post(new ApiResult(1, "false"));

        replyBottomLayout.setVisibility(View.GONE);
        scheduleReplyFocus(false);
    }


    /**
     * 加载秀想法列表，reset为true时从当前时间重新加载
     */
    void loadMoments(boolean reset) {
        // Hidden first so that only the result of this load decides whether the empty view shows.
        noneLayout.setVisibility(View.GONE);

        boolean networkReady = NetworkUtils.isNetworkConnected(context);

        if (networkReady) {
            if (reset) {
                // Milliseconds are divided into whole seconds, for example 1,234,567,890,123 ms
                // becomes 1,234,567,890.
                lastRequestTime = System.currentTimeMillis() / 1000L;
                refreshLayout.setPullUpEnabled(true);
                refreshLayout.setPullDownEnabled(true);
            }

            // If a load is still pending or running, this call is skipped; the running task's
            // callbacks still end the pull gesture.
            if (loadMomentsTask == null || AsyncTask.Status.FINISHED == loadMomentsTask.getStatus()) {
                loadMomentsTask = new MomentsLoadTask(this, context, lastRequestTime, reset).execute();
            }

            networkErrLayout.setVisibility(View.GONE);
        } else {
            networkErrLayout.setVisibility(View.VISIBLE);
            // When offline, the pull indicator is ended at once as a failure, and pull-up stays
            // enabled because finished is false.
            onMomentsLoadFinished(false, reset, false);
        }
    }

    /**
     * 竞猜支付 - 秀段子
     */
    @Override
    public final void onGuessPay(int adminId, String stockCode, int guessPrice) {
        // The analytics event is sent before the pay screen opens.
        StatService.onEvent(context, "pay guessing", "launch pay", 1);

        Bundle bundle = new Bundle();
        bundle.putInt("id", adminId);
        bundle.putString("stock_code", stockCode);
        bundle.putInt("watch_price", guessPrice);

        Intent intent = new Intent(context, StockCodeWatchPayActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 打开输入框去回复段子评论信息
     */
    @Override
    public final void onReplyClick(int targetId, int contentId, int userId, AuthorProfile author) {
        // A negative content id or user id, or a null author, shows a toast and leaves the reply
        // box closed; targetId is not checked.
        if (contentId < 0 || userId < 0 || author == null) {
            ToastHelper.showMessage(context, context.getString(R.string.toast_get_reply_info_fail));
            return;
        }

        this.replyContentId = contentId;
        this.replyTargetId = targetId;

        replyItem = new ReplyItem();
        replyItem.setReplyAuthor(author);
        // The reply item targets the user id, while targetId is stored separately in
        // replyTargetId.
        replyItem.setTargetId(userId);

        int replyFrom = R.string.reply_with_opposite_text;

        replyEditText.setHint(context.getString(replyFrom, author.getNickname()));

        replyBottomLayout.setVisibility(View.VISIBLE);
        // Focus is requested at once, and the soft keyboard is shown 100 ms later through
        // scheduleReplyFocus.
        replyEditText.requestFocus();
        scheduleReplyFocus(true);

        EventBus.getDefault().post(new ApiResult(1, "true"));
    }

    /**
     * 讨论点赞动作
     */
    @Override
    public final void onLikeToggle(int discussId, int isLiked) {
        // While a like task is pending or running, further like taps on any item are dropped.
        if (checkLoginAndNetwork(context)) {
            if (guessTask == null || AsyncTask.Status.FINISHED == guessTask.getStatus()) {
                guessTask = new MomentLikeTask(this, AppPrefs.getUserId(context), discussId, isLiked).execute();
            }
        }
    }

    /**
     * 秀想法 - 点击竞猜
     */
    @Override
    public final void onGuessClick(int adminId, String stockCode) {
        if (checkLoginAndNetwork(context)) {
            StatService.onEvent(context, "start guessing", "start success", 1);

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            int userId = AppPrefs.getUserId(context);
            DialogGuessingGuessFragment.newInstance(userId, adminId, stockCode)
                    .show(fragmentManager, "moments_guess_dialog_fragment");
        }
    }

    /**
     * 秀想法分享动作
     */
    @Override
    public final void onCommentAction(int discussId, int isLiked, String stockCode) {
        /** 获取分享文案 */
        Context context = MomentsMainFragment.this.context;

        /** 分享信息：标题@#@#描述格式@#@#链接 */
        String shareInfo = isLiked == 0 ?
                AppPrefs.getShareTextCommentary(context) : AppPrefs.getShareTextGuessing(context);

        String sharedTitle = null;
        String sharedDescFormat = null;
        String shareUrl = null;

        // For example "A@#@#B %s@#@#C" splits into "A", "B %s" and "C"; fewer than three parts
        // leave all three values null, so the defaults below are used.
        String[] shareIntro = shareInfo.split("@#@#");

        // Only the first three parts are used, and any further parts are ignored.
        if (shareIntro.length > 2) {
            sharedTitle = shareIntro[0];
            sharedDescFormat = shareIntro[1];
            shareUrl = shareIntro[2];
        }

        String title;
        String desc;
        String url;

        // An isLiked of 0 picks the commentary text; any other value picks the guessing text.
        if (isLiked == 0) {  // 股民吐槽文案
            // An empty stored title sends both title and description to the string resources;
            // otherwise the stored description format gets the stock code.
            title = TextUtils.isEmpty(sharedTitle) ?
                    getString(R.string.share_title_moment_commentary) : sharedTitle;

            desc = TextUtils.isEmpty(sharedTitle) ?
                    getString(R.string.share_desc_moment_commentary, stockCode) : String.format(sharedDescFormat, stockCode);

            // The URL fallback depends only on shareUrl, separate from the title check above.
            url = TextUtils.isEmpty(shareUrl) ?
                    "http://www.moments-share.example/share_templets/ttquan/index.html?para=" : shareUrl;
        } else {   // 竞猜文案
            title = TextUtils.isEmpty(sharedTitle) ?
                    getString(R.string.share_title_moment_guessing) : sharedTitle;

            desc = TextUtils.isEmpty(sharedTitle) ?
                    getString(R.string.share_desc_moment_guessing, stockCode) : String.format(sharedDescFormat, stockCode);

            url = TextUtils.isEmpty(shareUrl) ?
                    "http://www.moments-share.example/share_templets/ttquan/index.html?para=" : shareUrl;
        }

        BitmapDrawable thumb = (BitmapDrawable) context.getResources().getDrawable(R.drawable.touhu_logo);

        if (thumb == null) {
            ToastHelper.showMessage(context, context.getString(R.string.toast_error_share));
        } else {
            SharePopupClickListener shareClickListener =
                    new SharePopupClickListener(this, title, desc, thumb, url, discussId);

            sharePopup = new SharePopupWindow(context, shareClickListener);
            // The popup is anchored at the bottom centre of the moments root view, found through
            // the host activity.
            sharePopup.showAtLocation((View) getActivity().findViewById(R.id.fragment_moments_root_view),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    /**
     * 段子内容图片浏览
     */
    @Override
    public final void onImageClick(int position, ArrayList<String> localUrls) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        PhotoBrowserDialogFragment.newInstance(position, localUrls)
                .show(fragmentManager, "photo_browser_dialog_fragment");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tasks still running (reply, like, delete) read context, so the application context
        // takes the activity's place.
        if (context == getActivity()) {
            // The context is replaced only while it still points at this fragment's activity; a
            // context already set by a newer instance is left alone.
            context = context.getApplicationContext();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Only the load task is cancelled here, with interruption; the reply, like and delete
        // tasks keep running.
        if (loadMomentsTask != null) {
            loadMomentsTask.cancel(true);
            loadMomentsTask = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The "cycle_view_pager" child is removed with commitAllowingStateLoss because
        // onDestroyView can run after state has been saved, when a plain commit would throw.
        final FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            Fragment fragment = fragmentManager.findFragmentByTag("cycle_view_pager");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction != null && fragment != null) {
                transaction.remove(fragment).commitAllowingStateLoss();
            }
        }

        // The static fields are cleared so they do not keep the destroyed view or its adapter; the
        // next successful load builds a new adapter.
        if (momentsAdapter != null) {
            momentsAdapter.clear();
            momentsAdapter = null;
        }
        if (momentsListView != null) {
            momentsListView.setAdapter(null);
            momentsListView = null;
        }
        // A null refreshLayout makes onMomentsLoadFinished do nothing, so task results that arrive
        // late have no effect on it.
        refreshLayout = null;

        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        localBroadcastManager = null;
    }

    /**
     * 延时处理回复框焦点
     */
    private void scheduleReplyFocus(final boolean showFlag) {
        // The Handler is bound to the calling thread's looper, and SoftInputToggler runs 100 ms
        // later, after the layout change.
        new Handler().postDelayed(new SoftInputToggler(this, showFlag), 100L);
    }

    /**
     * 删除段子
     */
    void deleteMoment(int momentId) {
        // A delete that is requested while another is pending or running is dropped.
        if (deleteTask == null || AsyncTask.Status.FINISHED == deleteTask.getStatus()) {
            deleteTask = new MomentsActionTask(this, AppPrefs.getUserId(context), momentId, (byte) 0).execute();
        }
    }

    /**
     * 回复成功后更新列表并隐藏回复框
     */
    void onReplySucceed(int position, ReplyItem item) {
        ToastHelper.showMessage(context, getString(R.string.toast_reply_success));
        // The adapter may already be null after onDestroyView; the input is still cleared and the
        // box hidden.
        if (momentsAdapter != null) {
            momentsAdapter.addReply(position, item);
        }
        replyEditText.setText("");
        hideReplyBox();
    }

    /**
     * 发表回复
     */
    void sendReply(String content) {
        // Needs both a passing login and network check and no reply task pending or running;
        // replyItem must already be set by onReplyClick.
        if (checkLoginAndNetwork(context) && (replyTask == null || AsyncTask.Status.FINISHED == replyTask.getStatus())) {
            replyTask = new MomentCommentTask(this, AppPrefs.getUserId(context), replyContentId, replyItem.getTargetId(),
                    replyItem.getReplyAuthor(), content).execute();
        }
    }

    /**
     * 获取秀想法列表成功
     */
    void onGetMomentsListSucceed(List list, boolean isRefreshing, boolean finished, long requestTime) {
        // The cursor and finished flag are updated before the list is checked, so even an empty
        // page moves lastRequestTime.
        isFinished = finished;
        lastRequestTime = requestTime;
        // With no adapter yet, one is created only if the list view still exists; an empty page
        // while loading more changes nothing.
        if (list != null && list.size() != 0) {
            if (momentsAdapter != null) {
                if (isRefreshing) {
                    momentsAdapter.setItems(list);
                } else {
                    momentsAdapter.appendItems(list);
                }
            } else {
                if (momentsListView != null) {
                    momentsAdapter = new MomentsAdapter(context, list);
                    momentsListView.setAdapter(momentsAdapter);
                    // The listener is attached right after the adapter is created, so actions from
                    // the first page reach this fragment.
                    momentsAdapter.setListener(this);
                    momentsAdapter.notifyDataSetChanged();
                }
            }
            if (momentsListView != null) {
                momentsListView.setVisibility(View.VISIBLE);
            }
            noneLayout.setVisibility(View.GONE);
        } else if (isRefreshing) {
            if (momentsAdapter != null) {
                momentsAdapter.clear();
            }
            networkErrLayout.setVisibility(View.GONE);
            noneLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 结束刷新或加载更多，0为成功，1为失败
     */
    static void onMomentsLoadFinished(Boolean success, boolean isRefreshing, boolean finished) {
        // Static so the load task can call it without an instance; it does nothing once
        // onDestroyView has nulled refreshLayout.
        if (refreshLayout != null) {
            if (isRefreshing) {
                // 0 marks success and 1 marks failure, for both refreshFinish and loadMoreFinish.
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
            // Pull-up is disabled only after a successful final page; a failed load keeps it on so
            // the user can retry.
            if (finished && success) {
                refreshLayout.setPullUpEnabled(false);
            }
        }
    }

    /**
     * 删除成功后移除列表项
     */
    void onDeleteSucceed(int momentId) {
        ToastHelper.showMessage(context, getString(R.string.toast_delete_success));
        if (momentsAdapter != null) {
            // The item is matched by moment id, not by list position.
            momentsAdapter.removeItemByMomentId(momentId);
        }
    }

    /**
     * 显示网络错误布局
     */
    void showNetworkError() {
        // The error view and the empty view are shown one at a time, never together.
        networkErrLayout.setVisibility(View.VISIBLE);
        noneLayout.setVisibility(View.GONE);
    }
}
