/*
 * Shows one liver's viewpoints in a pull-to-refresh list, with an input bar at the bottom that
 * lets the owner post text plus an optional photo and lets other users send questions. The
 * instance methods start the load and send tasks. Static methods take the fragment as a parameter
 * and apply results to its adapter, layouts and stored preferences. The context, the load and
 * refresh times, the finished flag and the application are static fields, so all instances share
 * them. onCreate reads the arguments, and onCreateView builds the views, registers the new-content
 * receiver and starts the first load. After a non-empty load, a timer polls for new items;
 * onDetach and onDestroyView cancel the tasks and unregister the receiver.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ItouhuApplication;
import com.syletro.itouhu.ui.adapter.ViewpointActionListener;
import com.syletro.itouhu.ui.adapter.ViewpointAdapter;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.BitmapUtils;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.util.UriFileResolver;
import com.syletro.itouhu.ui.item.LiveViewpointItem;
import com.syletro.itouhu.widget.sort.ViewpointComparator;
import com.syletro.pulltorefresh.PullToRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveRoomViewpointFragment extends BaseFragment {
    static final String TAG = LiveRoomViewpointFragment.class.getSimpleName();
    /**
     * Static, so it holds the context of whichever instance ran onCreate last; the static helpers
     * below use it instead of their fragment's own activity.
     */
    static Context activity;
    LiveViewpointCallback listener;

    private static final String ARGUMENT_LIVER_ID = "liver_id";
    private static final String ARGUMENT_LIVER_FOLLOW_STATUS = "liver_follow_status";
    private static final String ARGUMENT_LIVER_NICKNAME = "liver_nickname";
    private static final String ARGUMENT_TIME = "time";
    /**
     * Request codes matched in onActivityResult: 106 means a picked photo, 107 a camera shot, 125
     * the subscribe screen and 8888 the login screen.
     */
    private static final int REQUEST_TAKE_PICTURE = 107;
    private static final int REQUEST_TAKE_PHOTOS = 106;
    private static final int REQUEST_CODE_SUBSCRIBE_LIVER = 125;
    private static final int REQUEST_CODE_USER_LOGIN = 8888;
    private static final int FOLLOW_STATUS_SUBSCRIBED = 2;
    private static final int FOLLOW_STATUS_NONE = 0;

    int liverId = -1;
    /**
     * Time in seconds passed to LoadViewpointsTask as the position to load from. loadList resets
     * it on a fresh load, and onGetListDone replaces it with the next position it is given.
     */
    static long lastLoadTime = 0L;
    static long lastRefreshTime = 0L;
    static boolean isFinished = false;
    static ItouhuApplication app = null;
    private LinearLayout bottomLayout;
    private ImageView sendIcon;
    private ImageView addIcon;
    String content;
    ViewpointAdapter adapter;
    RelativeLayout networkErrLayout;
    RelativeLayout emptyLayout;
    PullToRefreshLayout refreshLayout;
    ListView listView;

    /**
     * Compared with FOLLOW_STATUS_SUBSCRIBED in onCreateView. Values below 2 hide the input bar for
     * anyone but the owner.
     */
    int followStatus = FOLLOW_STATUS_NONE;
    String liverNickname = null;
    /**
     * Base64 of the photo chosen for the next post. loadPhotoBase64 sets it, and
     * onSendContentSuccess clears it once a post succeeds.
     */
    String photoBase64 = null;
    private AsyncTask<Void, Void, Boolean> loadTask = null;
    private AsyncTask<Void, Void, Boolean> sendTask = null;
    AsyncTask<String, Void, Boolean> pendingTask = null;
    private Cursor cursor = null;
    private View.OnClickListener clickListener = new ChatIconClickListener(this);
    DialogInterface.OnClickListener dialogListener = new RetryClickListener(this);
    ViewpointActionListener itemListener = new ViewpointAdapterListener(this);
    private BroadcastReceiver receiver = new NewLiveContentReceiver(this);

    private static LocalBroadcastManager localBroadcastManager;
    Timer timer;
    TimerTask timerTask;
    EditText inputBox;
    LinearLayout addLayout;
    private LinearLayout photoLayout;
    private LinearLayout cameraLayout;
    private LinearLayout vipLayout;

    /**
     * Set in onCreateView when the liver id matches the id stored for the current user. It decides
     * whether the add icon shows and whether a photo is sent.
     */
    boolean isOwner = false;

    private long startTime = 0L;

    public LiveRoomViewpointFragment() {
    }

    // Adds the content the liver just sent to the top of the list
    static void onSendContentSuccess(LiveRoomViewpointFragment fragment, int viewpointId, int time,
                                     String content, String imageUrl, String thumbUrl) {
        LiveViewpointItem item = new LiveViewpointItem();
        item.setViewpointId(viewpointId);
        item.setLiverId(fragment.liverId);
        item.setUserId(AppPrefs.getUserId(LiveRoomViewpointFragment.activity));
        item.setNickname(AppPrefs.getUserNickname(LiveRoomViewpointFragment.activity));
        item.setHead(AppPrefs.getUserHeadUrl(LiveRoomViewpointFragment.activity));
        item.setFromVip(0);
        Calendar calendar = Calendar.getInstance();
        item.setTimestamp(time);
        item.refreshTimeShow(time, calendar.getTimeZone());
        item.setContent(content);
        item.setThumbnail(imageUrl);
        item.setArtwork(thumbUrl);
        item.setReadFlag(0);
        item.setVipContent(0);
        if (fragment.adapter != null) {
            fragment.adapter.addItemToTop(item);
            AppPrefs.setLiveNewestTimestamp(LiveRoomViewpointFragment.activity, (long) time);
        } else {
            List<LiveViewpointItem> newItems = new ArrayList<LiveViewpointItem>();
            newItems.add(item);
            fragment.adapter = new ViewpointAdapter(LiveRoomViewpointFragment.activity, newItems, fragment.liverId);
            fragment.listView.setAdapter(fragment.adapter);
            fragment.adapter.setListener(fragment.itemListener);
            fragment.networkErrLayout.setVisibility(View.GONE);
            fragment.emptyLayout.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
        }
        fragment.inputBox.setText("");
        fragment.photoBase64 = null;
        fragment.addLayout.setVisibility(View.GONE);
    }

    static void onVipContentLoaded(LiveRoomViewpointFragment fragment, int viewpointId,
                                   String content, String imageUrl, String thumbUrl) {
        // Logs a statistics event labelled with the viewpoint id before any other check, so it is
        // recorded even when the item cannot be found.
        StatService.onEvent(activity, "watch vip content", String.valueOf(viewpointId), 1);
        if (fragment.adapter != null) {
            // The item is updated in place and marked read (flag 1), so only the adapter needs to
            // be notified. If no adapter exists, nothing happens.
            LiveViewpointItem item = fragment.adapter.findItemById(viewpointId);
            if (item == null) {
                ToastHelper.showMessage(activity, activity.getString(R.string.show_vip_content_failed_text));
            } else {
                item.setContent(content);
                item.setThumbnail(imageUrl);
                item.setArtwork(thumbUrl);
                item.setReadFlag(1);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    static void requestSendContent(LiveRoomViewpointFragment fragment, String content, String base64) {
        fragment.sendContent(content, base64);
    }

    // Merges newly arrived items into the current list, replacing ones with the same id
    static void onNewItemsLoaded(LiveRoomViewpointFragment fragment, List<LiveViewpointItem> newItems) {
        if (fragment.adapter != null) {
            List<LiveViewpointItem> currentItems = fragment.adapter.getItems();
            if (currentItems != null) {
                // Every current item whose id appears among the new items is removed. For example,
                // current ids 5, 4 and new ids 6, 5 leave 4 in the current list, so the merged
                // list is 6, 5, 4 before sorting and the new copy of 5 wins.
                Iterator<LiveViewpointItem> iterator = currentItems.iterator();
                List<LiveViewpointItem> mergedItems = new ArrayList<LiveViewpointItem>(newItems);
                while (iterator.hasNext()) {
                    LiveViewpointItem item = iterator.next();
                    for (LiveViewpointItem newItem : mergedItems) {
                        if (newItem.getViewpointId() == item.getViewpointId()) {
                            iterator.remove();
                        }
                    }
                }
                // The new items come first and the survivors follow, so ViewpointComparator alone
                // sets the final order.
                mergedItems.addAll(currentItems);
                Collections.sort(mergedItems, new ViewpointComparator());
                fragment.adapter.setItems(mergedItems);
                // Taken from the head of the list after sorting, so the order set by
                // ViewpointComparator decides which time is stored.
                lastRefreshTime = mergedItems.get(0).getTimestamp();
                AppPrefs.setLiveViewpointLastRequestTime(activity, lastRefreshTime);
            }
        }
    }

    static void onGetListDone(LiveRoomViewpointFragment fragment, List<LiveViewpointItem> items,
                              boolean isRefreshing, boolean finished, long nextLoadTime) {
        if (fragment.listView != null) {
            LiveRoomViewpointFragment.isFinished = finished;
            lastLoadTime = nextLoadTime;
            if (items != null && items.size() != 0) {
                if (fragment.adapter != null) {
                    // A refresh replaces the whole list, while a load-more appends to it.
                    if (isRefreshing) {
                        fragment.adapter.setItems(items);
                    } else {
                        fragment.adapter.addItems(items);
                    }
                } else {
                    fragment.adapter = new ViewpointAdapter(activity, items, fragment.liverId);
                    fragment.listView.setAdapter(fragment.adapter);
                    fragment.adapter.setListener(fragment.itemListener);
                }
                if (isRefreshing) {
                    // On a refresh the first item's timestamp is stored, but lastRefreshTime is
                    // then set to the current time in seconds a few steps later (1,234,567 ms
                    // gives 1,234) and saved again.
                    lastRefreshTime = items.get(0).getTimestamp();
                    AppPrefs.setLiveViewpointLastRequestTime(activity, lastRefreshTime);
                }
                fragment.listView.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.VISIBLE);
                lastRefreshTime = System.currentTimeMillis() / 1000L;
                AppPrefs.setCurrentShowLiverId(activity, fragment.liverId);
                AppPrefs.setLiveViewpointLastRequestTime(activity, lastRefreshTime);
                // Poll for new content every 30 seconds
                if (fragment.timer == null) {
                    AppPrefs.setLiveStopViewpointRequest(activity, false);
                    if (fragment.timerTask != null) {
                        fragment.timerTask.cancel();
                    }
                    fragment.timer = new Timer();
                    fragment.timerTask = new LivePollTask(fragment, activity, fragment.timer);
                    fragment.timer.schedule(fragment.timerTask, 0L, 30000L);
                }
            } else if (isRefreshing) {
                fragment.networkErrLayout.setVisibility(View.GONE);
                fragment.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    static void requestLoadList(LiveRoomViewpointFragment fragment, boolean canSwitchTask) {
        fragment.loadList(canSwitchTask);
    }

    static void onSendQuestionDone(LiveRoomViewpointFragment fragment, boolean isSubscriber, int viewpointId,
                                   int time, String content) {
        if (isSubscriber) {
            LiveViewpointItem item = new LiveViewpointItem();
            item.setViewpointId(viewpointId);
            item.setLiverId(fragment.liverId);
            item.setUserId(AppPrefs.getUserId(LiveRoomViewpointFragment.activity));
            item.setNickname(AppPrefs.getUserNickname(LiveRoomViewpointFragment.activity));
            item.setHead(AppPrefs.getUserHeadUrl(LiveRoomViewpointFragment.activity));
            item.setFromVip(1);
            Calendar.getInstance().getTimeZone();
            item.setTimestamp(time);
            item.setContent(content);
            if (fragment.adapter != null) {
                fragment.adapter.addItemToTop(item);
                AppPrefs.setLiveNewestTimestamp(LiveRoomViewpointFragment.activity, (long) time);
            }
        } else {
            ToastHelper.showMessage(LiveRoomViewpointFragment.activity,
                    fragment.getString(R.string.toast_not_subscriber_send_question_success));
            if (fragment.listener != null) {
                fragment.listener.onQuestionSent();
            }
        }
        fragment.inputBox.setText("");
    }

    static void onLoadFinished(LiveRoomViewpointFragment fragment, boolean success, boolean isRefresh,
                               boolean noMore) {
        if (fragment.refreshLayout != null) {
            if (isRefresh) {
                if (!success) {
                    fragment.refreshLayout.finishRefreshDelayed(1);
                } else {
                    fragment.refreshLayout.finishRefreshDelayed(0);
                }
            } else if (!success) {
                fragment.refreshLayout.setFooterState(1);
            } else {
                fragment.refreshLayout.setFooterState(0);
            }
            if (noMore && success) {
                fragment.refreshLayout.setPullUpEnabled(false);
            }
        }
    }

    static void notifyViewpointAction(LiveRoomViewpointFragment fragment) {
        if (fragment.listener != null) {
            fragment.listener.onPhotoPickRequested();
        }
    }

    // Checks the input for sensitive words, then sends it (non-owners see a one-time tip first)
    static void sendInput(LiveRoomViewpointFragment fragment) {
        String input = fragment.inputBox.getText().toString();
        // Fails only when both the text and the photo are empty, so a photo with no text can still
        // be sent.
        if (TextUtils.isEmpty(input) && TextUtils.isEmpty(fragment.photoBase64)) {
            ToastHelper.showMessage(activity, fragment.getString(R.string.toast_error_content_null));
        } else {
            try {
                // Spaces are removed before the keyword check, so "a b" is checked as "ab". A
                // match shows the matched words and stops the send.
                String sensitiveWords = app.getStateHolder().findKeywords(input.replaceAll(" ", ""));
                if (!TextUtils.isEmpty(sensitiveWords)) {
                    ToastHelper.showMessage(activity,
                            fragment.getString(R.string.toast_error_content_has_sensitive_words, sensitiveWords));
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                ToastHelper.showMessage(activity, fragment.getString(R.string.toast_error_content));
                return;
            }
            fragment.content = input;
            if (fragment.checkLoginAndNetwork(activity)) {
                // A non-owner's first send shows a tip dialog instead of sending. The tip is
                // marked as shown right away, so it appears only once per stored preferences.
                if (!fragment.isOwner && !AppPrefs.isLiveSendMessageTipShown(activity)) {
                    DialogUtils.showMessageDialog(activity, fragment.getString(R.string.dialog_message_send_message_tip),
                            fragment.dialogListener);
                    AppPrefs.markLiveSendMessageTip(activity);
                } else {
                    fragment.sendContent(fragment.content, fragment.photoBase64);
                }
            }
        }
    }

    static void showNetworkError(LiveRoomViewpointFragment fragment) {
        fragment.networkErrLayout.setVisibility(View.VISIBLE);
        fragment.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Packs the liver id, follow status, nickname and a start time into the arguments that
     * onCreate reads back. A start time above zero becomes the first load position.
     */
    public static LiveRoomViewpointFragment newInstance(int liverId, String liverNickname, int followStatus, long time) {
        LiveRoomViewpointFragment fragment = new LiveRoomViewpointFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_LIVER_ID, liverId);
        args.putInt(ARGUMENT_LIVER_FOLLOW_STATUS, followStatus);
        args.putLong(ARGUMENT_TIME, time);
        args.putString(ARGUMENT_LIVER_NICKNAME, liverNickname);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This also overwrites the static context shared by all instances.
        activity = getActivity();

        Bundle arguments = getArguments();
        if (arguments != null) {
            liverId = arguments.getInt(ARGUMENT_LIVER_ID);
            followStatus = arguments.getInt(ARGUMENT_LIVER_FOLLOW_STATUS);
            liverNickname = arguments.getString(ARGUMENT_LIVER_NICKNAME);
            startTime = arguments.getLong(ARGUMENT_TIME);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_live_room_viewpoint, container, false);

        emptyLayout = (RelativeLayout) view.findViewById(R.id.live_content_list_none_layout);
        networkErrLayout = (RelativeLayout) view.findViewById(R.id.network_err_layout);
        networkErrLayout.setOnClickListener(new RefreshClickListener(this));
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.live_room_viewpoint_refresh_widget);
        refreshLayout.setRefreshListener(new ViewpointRefreshListener(this));
        refreshLayout.setPullUpEnabled(true);
        listView = (ListView) refreshLayout.getScrollableView();

        bottomLayout = (LinearLayout)view.findViewById(R.id.live_room_viewpoint_bottom_layout);
        addIcon = (ImageView) view.findViewById(R.id.live_chat_add_icon);
        addIcon.setOnClickListener(new ShowViewClickListener(this));
        inputBox = (EditText)view.findViewById(R.id.live_chat_input_box);
        inputBox.setOnEditorActionListener(new SendEditorActionListener(this));
        sendIcon = (ImageView) view.findViewById(R.id.live_chat_send_icon);
        sendIcon.setOnClickListener(new SendClickListener(this));
        addLayout = (LinearLayout)view.findViewById(R.id.live_chat_add_layout);

        photoLayout =  (LinearLayout)view.findViewById(R.id.live_chat_icon_photo);
        cameraLayout = (LinearLayout)view.findViewById(R.id.live_chat_icon_camera);
        vipLayout = (LinearLayout)view.findViewById(R.id.live_chat_icon_vip);
        photoLayout.setOnClickListener(clickListener);
        cameraLayout.setOnClickListener(clickListener);
        vipLayout.setOnClickListener(clickListener);

        addLayout.setVisibility(View.GONE);

        // The input bar is hidden for a user who is not the owner and whose follow status is below
        // subscribed. onActivityResult shows it again after a successful subscribe.
        if (liverId != AppPrefs.getLiverId(activity) && followStatus < FOLLOW_STATUS_SUBSCRIBED) {
            bottomLayout.setVisibility(View.GONE);
        }

        RelativeLayout tipsLayout = (RelativeLayout) view.findViewById(R.id.risk_tip);
        if (liverId == AppPrefs.getLiverId(activity)) {
            tipsLayout.setVisibility(View.GONE);
        }

        setupHideKeyboardOnTouchExcept(view.findViewById(R.id.fragment_live_room_viewpoint_root_view),
                new int[]{R.id.live_chat_add_icon, R.id.live_chat_add_layout});

        // The static app reference is needed by sendInput for the sensitive-word check.
        app = (ItouhuApplication) getActivity().getApplication();
        refreshLayout.finishLoadMore();

        isOwner = liverId == AppPrefs.getLiverId(activity);

        if (isOwner) {
            addIcon.setVisibility(View.VISIBLE);
            inputBox.setHint(activity.getString(R.string.hint_input_live_content));
        } else {
            addIcon.setVisibility(View.GONE);
            inputBox.setHint(activity.getString(R.string.hint_input_live_question));
        }

        // Listens for the new-content action through the local broadcast manager. The same
        // receiver is unregistered in onDestroyView and in onDetach.
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syletro.itouhu.action.get.new.live.content");
        localBroadcastManager.registerReceiver(receiver, filter);

        // Runs last because loadList uses refreshLayout, networkErrLayout and emptyLayout, which
        // must be assigned first.
        loadList(true);
        return view;
    }

    @Override
    public final void onInputHidden() {
        if (addLayout.getVisibility() == View.VISIBLE) {
            addLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onNetworkUnavailable() {
        refreshLayout.finishRefreshDelayed(1);
        refreshLayout.setFooterState(1);
        networkErrLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Returning from login always reloads from the start, whatever the result code.
        if (requestCode == REQUEST_CODE_USER_LOGIN) {
            loadList(true);
        } else if (requestCode == REQUEST_CODE_SUBSCRIBE_LIVER) {
            // followed
            if (resultCode == Activity.RESULT_OK) {
                followStatus = FOLLOW_STATUS_SUBSCRIBED;
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else if (resultCode != 0) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    String path;
                    switch (requestCode) {
                        case REQUEST_TAKE_PHOTOS:
                            Uri uri = data.getData();
                            path = UriFileResolver.getPath(activity, uri);
                            loadPhotoBase64(path);
                            break;
                        case REQUEST_TAKE_PICTURE:
                            // The camera branch reads a fixed file name under the external storage
                            // images folder. It gives up with a toast when storage is not
                            // writable.
                            boolean mountState = NetworkUtils.isExternalStorageWritable();
                            if (mountState == false) {
                                ToastHelper.showMessage(activity,
                                        activity.getString(R.string.toast_sdcard_error));
                                return;
                            }
                            path = Environment.getExternalStorageDirectory() + "/syletro/itouhu/images/tmp_send_image.jpg";
                            loadPhotoBase64(path);
                            break;
                        default:
                            break;
                    }
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void addItem(LiveViewpointItem newItem) {
        // Works like onSendContentSuccess without storing a timestamp or clearing the pending
        // photo.
        if (adapter != null) {
            adapter.addItemToTop(newItem);
        } else {
            List<LiveViewpointItem> newItems = new ArrayList<LiveViewpointItem>();
            newItems.add(newItem);
            adapter = new ViewpointAdapter(activity, newItems, liverId);
            listView.setAdapter(adapter);
            adapter.setListener(itemListener);
            networkErrLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        inputBox.setText("");
        addLayout.setVisibility(View.GONE);
    }

    private void sendContent(final String content, final String base64) {
        if (checkLoginAndNetwork(activity)) {
            // Only one send runs at a time. A request made while the previous task is still
            // running is silently dropped.
            if (sendTask == null || AsyncTask.Status.FINISHED == sendTask.getStatus()) {
                // Only the owner sends the photo; a non-owner's content always goes with a null
                // image.
                if (isOwner) {
                    sendTask = new LiveRoomInfoTask(this, AppPrefs.getUserId(activity), liverId, content, base64).execute();
                } else {
                    sendTask = new LiveRoomInfoTask(this, AppPrefs.getUserId(activity), liverId, content, null).execute();
                }
            }
        }
    }

    private void loadPhotoBase64(String path) {
        Bitmap bitmap = BitmapUtils.loadScaledBitmap(path);
        // On failure a toast is shown and any earlier photoBase64 is kept.
        if (bitmap != null && !bitmap.isRecycled()) {
            photoBase64 = NetworkUtils.bitmapToBase64(bitmap);
            StringBuilder sb = new StringBuilder();
            sb.append("get mPhotoBase64String size: ").append(photoBase64.length() / 1024).append("KB");
        } else {
            ToastHelper.showMessage(activity, activity.getString(R.string.toast_photo_data_get_failed));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof LiveViewpointCallback) {
            listener = (LiveViewpointCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LiveViewpointCallback) {
            listener = (LiveViewpointCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The poll task and its timer are cancelled. The stop flag below is also set for code that
        // checks it.
        if(timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The stop flag is set after the timer is cancelled, and the running load is cancelled
        // with interruption.
        AppPrefs.setLiveStopViewpointRequest(activity, true);
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        listener = null;
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The child fragment tagged cycle_view_pager is removed with commitAllowingStateLoss, so
        // the removal does not throw when state has already been saved.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
        } else {
            Fragment fragment = fragmentManager.findFragmentByTag("cycle_view_pager");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction != null && fragment != null) {
                transaction.remove(fragment).commitAllowingStateLoss();
            }
        }
        // Clearing the adapter and nulling listView makes later static callbacks skip or rebuild
        // their view work. onGetListDone checks listView and returns early.
        if (adapter != null) {
            adapter.clearItems();
            adapter = null;
        }
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public final void onLoginRequired() {
    }

    private void loadList(boolean canSwitchTask) {
        if (NetworkUtils.isNetworkConnected(activity)) {
            // When true, this is a fresh load. The position restarts at the start time if one was
            // given, otherwise at the current time in seconds (for example 1,234,567 ms gives
            // 1,234). Pulling in both directions is turned back on.
            if (canSwitchTask) {
                if (startTime > 0) {
                    lastLoadTime = startTime;
                } else {
                    lastLoadTime = System.currentTimeMillis() / 1000;
                }
                refreshLayout.setPullUpEnabled(true);
                refreshLayout.setPullDownEnabled(true);
            }
            // If a load is still running, no new task starts, but the error and empty layouts are
            // still hidden.
            if ((loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus())) {
                loadTask = new LoadViewpointsTask(this, activity, liverId, lastLoadTime,
                        canSwitchTask).execute();
            }
            networkErrLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            // Offline, the network error shows and the load is reported as failed, with a refresh
            // marker when canSwitchTask is true.
            networkErrLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            onLoadFinished(this, false, canSwitchTask, false);
        }
    }

    // Prepares a new image path under the external storage and asks the host to take a photo
    static void takePhoto(LiveRoomViewpointFragment fragment) {
        if (NetworkUtils.checkExternalStorageWritable(activity)) {
            String dir = Environment.getExternalStorageDirectory() + "/syletro/itouhu/images";
            if (!NetworkUtils.checkDirWritable(activity, dir)) {
                ToastHelper.showMessage(activity, activity.getString(R.string.toast_sdcard_error));
            } else {
                // The file name comes from uptime in milliseconds, so an uptime of 123456 gives
                // images/123456.jpg. The path is only handed to the host through
                // showArtworkDialog.
                String path = Environment.getExternalStorageDirectory() + "/syletro/itouhu/images/"
                        + String.valueOf(SystemClock.uptimeMillis()) + ".jpg";
                if (fragment.listener != null) {
                    fragment.listener.showArtworkDialog(path);
                }
            }
        }
    }
}
