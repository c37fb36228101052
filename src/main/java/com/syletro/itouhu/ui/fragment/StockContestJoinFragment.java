/*
 * Collects a stock code, a stock name and free text for joining a contest, then submits them with
 * the stored user id through a JoinContestTask. The left and right title-bar areas get
 * JoinClickListener and JoinSubmitClickListener, and a ContestWordCountWatcher is attached to the
 * content field. submitJoin checks each field in turn, then connectivity, before starting the
 * task. The host must implement OnContestJoinListener, and onDetach cancels any pending task.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ItouhuApplication;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.util.AppPrefs;

/**
 * 赛事 - 报名
 * 
 */
public class StockContestJoinFragment extends BaseFragment {
    private static final String TAG = StockContestJoinFragment.class.getSimpleName();
    private static ItouhuApplication app = null;

    private TextView titleView;

    // 支持的最大内容长度
    static int maxContentLength = 500;

    // 标题栏左侧按钮
    private RelativeLayout leftArea;
    // 标题栏右侧按钮
    private RelativeLayout rightArea;

    // 股票代码
    EditText stockCodeEdit;
    // 股票名称
    EditText stockNameEdit;
    // 内容
    EditText contentEdit;
    // 字数统计
    TextView countView;

    /**
     * Static, so it holds the activity of the most recently created instance; submitJoin reads
     * this field rather than a per-fragment value.
     */
    static Context context;

    // 事件处理接口
    OnContestJoinListener listener;
    // 内容改变处理
    TextWatcher contentWatcher = new ContestWordCountWatcher(this);

    /**
     * The pending join; a new one starts only when this is null or FINISHED.
     */
    AsyncTask<Void, Void, Boolean> submitTask = null;

    /**
     * 校验输入并提交报名
     */
    static void submitJoin(StockContestJoinFragment fragment) {
        String stockCode = fragment.stockCodeEdit.getText().toString();
        String stockName = fragment.stockNameEdit.getText().toString();
        String content = fragment.contentEdit.getText().toString();
        // Only the first problem is reported: empty code, empty name, empty content, then no
        // network connection, which gets the network error toast.
        if (TextUtils.isEmpty(stockCode)) {
            ToastHelper.showMessage(context, context.getResources().getString(R.string.appreciate_stock_code_hint));
        } else if (TextUtils.isEmpty(stockName)) {
            ToastHelper.showMessage(context, context.getResources().getString(R.string.appreciate_stock_name_hint));
        } else if (TextUtils.isEmpty(content)) {
            ToastHelper.showMessage(context, context.getResources().getString(R.string.appreciate_stock_content_hint));
        } else if (NetworkUtils.isNetworkConnected(context)) {
            // Even when connected, checkLoginAndNetwork must pass and no task may be running, or
            // no task is started.
            if (fragment.checkLoginAndNetwork(context)
                    && (fragment.submitTask == null || AsyncTask.Status.FINISHED == fragment.submitTask.getStatus())) {
                fragment.submitTask = new JoinContestTask(fragment, AppPrefs.getUserId(context), stockCode, stockName,
                        content).execute();
            }
        } else {
            ToastHelper.showNetworkError(context);
        }
    }

    public static StockContestJoinFragment newInstance() {
        return new StockContestJoinFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();

        app = (ItouhuApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_stock_contest_join,
                container, false);

        // 标题
        titleView = (TextView)view.findViewById(R.id.ab_title);

        leftArea = (RelativeLayout)view.findViewById(R.id.ab_left_hot_area);
        // The left area gets JoinClickListener and the right area gets JoinSubmitClickListener.
        leftArea.setOnClickListener(new JoinClickListener(this));

        rightArea = (RelativeLayout)view.findViewById(R.id.ab_right_hot_area);
        rightArea.setOnClickListener(new JoinSubmitClickListener(this));

        // 代码
        stockCodeEdit = (EditText)view.findViewById(R.id.join_edit_stock_code);
        // 名称
        stockNameEdit = (EditText)view.findViewById(R.id.join_edit_stock_name);
        // 内容
        contentEdit = (EditText)view.findViewById(R.id.join_edit_content);
        // - 字数监听
        contentEdit.addTextChangedListener(contentWatcher);

        // 字数统计
        countView = (TextView)view.findViewById(R.id.join_count);

        setupHideKeyboardOnTouch(view
                .findViewById(R.id.fragment_stock_contest_join_root_view));

        return view;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof OnContestJoinListener) {
            listener = (OnContestJoinListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnContestJoinListener) {
            listener = (OnContestJoinListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;

        // 释放后台线程
        if (submitTask != null) {
            // Cancelled on detach, with interruption allowed, so a pending join stops as soon as
            // the host lets go of the fragment.
            submitTask.cancel(true);
            submitTask = null;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 顶部banner
        final FragmentManager childFragmentManager = getChildFragmentManager();
        // The destroyed state is checked first so that no transaction is begun on a destroyed
        // manager. The child tagged cycle_view_pager is then removed with commitAllowingStateLoss,
        // which lets the removal run even after state has been saved.
        if (childFragmentManager != null && !childFragmentManager.isDestroyed()) {
            final Fragment fragment = childFragmentManager.findFragmentByTag("cycle_view_pager");
            final FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            if (fragmentTransaction != null && fragment != null) {
                fragmentTransaction.remove(fragment).commitAllowingStateLoss();
            }
        }
    }

}
