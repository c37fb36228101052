/*
 * Shows a pull-to-refresh list of moments from one of two sources chosen by the type argument.
 * Type 1 loads by liver id with HistoryMomentsLoadTask, and any other type loads by user id with
 * HistoryMomentsPagedLoadTask. loadData gives either task the same requestTime cursor and runs at
 * most one of each kind at a time. The static helpers that take the fragment as their first
 * argument apply outcomes: a loaded page fills, extends or clears the adapter, finishRefreshOrLoad
 * ends the pull gesture, and onMomentDeleted removes an item after deleteMoment's task. Row
 * callbacks open a photo browser or a dropdown popup.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.HistoryMomentsAdapter;
import com.syletro.itouhu.ui.adapter.MomentsCallback;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.util.WeChatShare;
import com.syletro.itouhu.widget.DropdownPopupWindow;
import com.syletro.itouhu.widget.SharePopupWindow;
import com.syletro.pulltorefresh.PullToRefreshLayout;
import com.syletro.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Registered with the adapter through setCallback when the first page arrives; onImagesClicked and
 * onItemSelected are its MomentsCallback handlers. The hosting activity must implement
 * HistoryMomentsCallback.
 */
public class HistoryMomentsFragment extends BaseFragment implements MomentsCallback {
    private static final String TAG = HistoryMomentsFragment.class.getSimpleName();

    /**
     * This is the timestamp loadData passes to both load tasks: a refresh sets it to now, and each
     * loaded page sets it to the next cursor the server returned.
     */
    private long requestTime = 0;
    static long nextRequestTime = 0;
    static boolean isFinished = false;
    static private long lastTime = 0;
    PullToRefreshLayout refreshLayout;
    PullableListView listView;

    /**
     * Instance field here. A positive value hides the action bar, and a value of 1 also sets
     * displayMode to 1.
     */
    private int comeFrom;

    Context context;
    private int displayMode;
    RelativeLayout networkErrLayout;
    RelativeLayout noneLayout;
    HistoryMomentsAdapter adapter;
    HistoryMomentsCallback listener;

    public TextView title;
    public RelativeLayout actionBar;
    public RelativeLayout leftHotArea;
    public Button rightButton;

    /**
     * Current datetime zone
     */
    TimeZone timeZone;

    /**
     * Each source has its own task slot, but only the one matching type is ever started.
     */
    private AsyncTask<String, Void, Boolean> myMomentsTask;

    private AsyncTask<String, Void, Boolean> userMomentsTask;

    /** Liver's id */
    int liverId = -1;
    /**
     * Set only through newInstanceForUser; it stays -1 for the liver variant.
     */
    private int userId = -1;

    /**
     * 1 selects loading by liverId and anything else loads by userId; a missing argument gives 0.
     */
    private int type = 0;

    /**
     * The dropdown popup window
     */
    DropdownPopupWindow popup;
    WeChatShare weChatShare;
    SharePopupWindow sharePopup;

    /**
     * Starts a delete for the stored user id only when no delete is in flight; a second request
     * made during one is dropped without notice.
     */
    static void deleteMoment(HistoryMomentsFragment fragment, int momentId) {
        if (fragment.task == null || AsyncTask.Status.FINISHED == fragment.task.getStatus()) {
            fragment.task = new HistoryMomentsDeleteTask(fragment, AppPrefs.getUserId(fragment.context),
                    momentId).execute();
        }
    }

    /**
     * Applies one page the way the lives list does: a refresh replaces the items, a load-more
     * appends them, the first non-empty page builds the adapter, and an empty refresh clears the
     * list and shows the none layout. Pull-up is not touched here; only finishRefreshOrLoad turns
     * it off.
     */
    static void onGetMyMomentsListSucceed(HistoryMomentsFragment fragment, List list, boolean isRefreshing,
                                          boolean finished, long nextTime) {
        isFinished = finished;
        fragment.requestTime = nextTime;
        if (list != null && list.size() != 0) {
            if (fragment.adapter != null) {
                if (isRefreshing) {
                    fragment.adapter.replaceItems(list);
                } else {
                    fragment.adapter.appendItems(list);
                }
            } else {
                // For an instance made by newInstanceForUser, liverId stays -1, so the last
                // argument is false.
                fragment.adapter = new HistoryMomentsAdapter(fragment.context, list, fragment.timeZone,
                        fragment.liverId > 0 && AppPrefs.getLiverId(fragment.context) == fragment.liverId);
                fragment.listView.setAdapter(fragment.adapter);
                fragment.adapter.setCallback(fragment);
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

    static void startLoading(HistoryMomentsFragment fragment, boolean refresh) {
        fragment.loadData(refresh);
    }

    /**
     * Ends the pull-down refresh or the pull-up load, and stops further loading once all data is in.
     */
    static void finishRefreshOrLoad(HistoryMomentsFragment fragment, boolean succeed, boolean isRefreshing,
                                    boolean finished) {
        // Nothing happens before the refresh layout exists. Success maps to 0 and failure to 1,
        // and pull-up is turned off only when a successful load was the last one.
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
            if (finished && succeed) {
                fragment.refreshLayout.setPullUpEnabled(false);
            }
        }
    }

    /**
     * The toast is shown even after onDetach has cleared the adapter, when nothing is removed.
     */
    static void onMomentDeleted(HistoryMomentsFragment fragment, int position) {
        ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_delete_success));
        if (fragment.adapter != null) {
            fragment.adapter.removeItemById(position);
        }
    }

    /**
     * Unlike the lives list, the list view keeps its visibility; only the error and none layouts
     * change.
     */
    static void showNetworkErrorLayout(HistoryMomentsFragment fragment) {
        fragment.networkErrLayout.setVisibility(View.VISIBLE);
        fragment.noneLayout.setVisibility(View.GONE);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment HistoryMomentsFragment.
     */
    public static HistoryMomentsFragment newInstance(int liverId, int from) {
        HistoryMomentsFragment fragment = new HistoryMomentsFragment();
        Bundle args = new Bundle();
        args.putInt("come_from", from);
        args.putInt("liver_id", liverId);
        // Type 1 selects loading by liver id. user_id is left out, so userId stays -1.
        args.putInt("type", 1);
        fragment.setArguments(args);
        return fragment;
    }

    public static HistoryMomentsFragment newInstanceForUser(int userId) {
        HistoryMomentsFragment fragment = new HistoryMomentsFragment();
        Bundle args = new Bundle();
        // come_from 0 keeps the action bar visible and type 0 loads by userId, while liverId stays
        // -1.
        args.putInt("come_from", 0);
        args.putInt("user_id", userId);
        args.putInt("type", 0);
        fragment.setArguments(args);
        return fragment;
    }

    public HistoryMomentsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The device's default zone, passed to the adapter when it is built.
        timeZone = Calendar.getInstance().getTimeZone();
        if (getArguments() != null) {
            comeFrom = getArguments().getInt("come_from", 0);
            liverId = getArguments().getInt("liver_id", -1);
            userId = getArguments().getInt("user_id", -1);
            type = getArguments().getInt("type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_moments, container, false);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.history_moments_refresh_widget);
        refreshLayout.setRefreshListener(new HistoryMomentsRefreshListener(this));
        // Pull-up starts on, and the loadData(true) call below also re-enables both directions.
        refreshLayout.setPullUpEnabled(true);
        listView = (PullableListView) view.findViewById(R.id.history_moments_list_view);

        networkErrLayout = (RelativeLayout) view.findViewById(R.id.network_err_layout);
        networkErrLayout.setOnClickListener(new HistoryMomentsRetryClickListener(this));
        noneLayout = (RelativeLayout) view.findViewById(R.id.history_moments_list_none_layout);

        actionBar = (RelativeLayout) view.findViewById(R.id.history_moments_actionbar);
        if (comeFrom > 0) {
            actionBar.setVisibility(View.GONE);

        } else {
            actionBar.setVisibility(View.VISIBLE);

            title = (TextView) view.findViewById(R.id.ab_title);
            title.setText(R.string.title_history_moments);
            leftHotArea = (RelativeLayout) view.findViewById(R.id.ab_left_hot_area);
            leftHotArea.setOnClickListener(new HistoryMomentsLoadMoreClickListener(this));
            rightButton = (Button) view.findViewById(R.id.ab_right_btn);
            rightButton.setVisibility(View.GONE);
        }

        // Both branches start the same refresh; only displayMode differs.
        if (comeFrom == 1) {
            displayMode = 1;
            loadData(true);
        } else {
            displayMode = 0;
            loadData(true);
        }

        return view;
    }

    @Override
    public final void onImagesClicked(int index, ArrayList<String> imgs) {
        PhotoBrowserDialogFragment.newInstance(index, imgs).show(getActivity().getSupportFragmentManager(),
                "photo_browser_dialog_fragment");
    }

    @Override
    public final void onItemSelected(int position) {

        popup = new DropdownPopupWindow(context, new HistoryMomentsPopupClickListener(this, position));
        popup.showAtLocation((View) getActivity().findViewById(R.id.fragment_history_moments_root_view),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * A true argument means refresh: requestTime becomes the current time in whole seconds, e.g.
     * 1234567890123 ms gives 1234567890, and both pull directions are re-enabled. False keeps the
     * cursor the last page set.
     */
    void loadData(boolean loadLocal) {

        if (NetworkUtils.isNetworkConnected(context)) {
            if (loadLocal) {
                requestTime = System.currentTimeMillis() / 1000;
                // 重置下拉刷新/上拉加载更多的标记
                refreshLayout.setPullUpEnabled(true);
                refreshLayout.setPullDownEnabled(true);
            }

            if (type == 1) {

                // While a load of the same kind is still running this call starts nothing, so
                // quick repeated pulls start one task.
                if (myMomentsTask == null ||
                        AsyncTask.Status.FINISHED == myMomentsTask.getStatus()) {
                    myMomentsTask =
                            new HistoryMomentsLoadTask(this,
                                    context,
                                    liverId,
                                    requestTime,
                                    loadLocal)
                                    .execute();
                }
            } else {

                if (userMomentsTask == null ||
                        AsyncTask.Status.FINISHED == userMomentsTask.getStatus()) {
                    userMomentsTask =
                            new HistoryMomentsPagedLoadTask(this,
                                    context,
                                    userId,
                                    requestTime,
                                    loadLocal)
                                    .execute();
                }
            }
        } else {
            // Offline, only a toast is shown and a pull in progress ends as failed; the error
            // layout stays hidden.
            ToastHelper.showNetworkError(context);
            finishRefreshOrLoad(this, false, loadLocal, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads run the same check: the host must implement
        // HistoryMomentsCallback, or attaching throws a RuntimeException.
        if (context instanceof HistoryMomentsCallback) {
            listener = (HistoryMomentsCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HistoryMomentsCallback) {
            listener = (HistoryMomentsCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // onCreateView never reattaches the adapter. Clearing it here means the first page after
        // reattaching builds a new one bound to the new list view.
        adapter = null;
    }

    /**
     * Holds only the delete task from deleteMoment, so one delete runs at a time.
     */
    AsyncTask<String, Void, Boolean> task = null;
}
