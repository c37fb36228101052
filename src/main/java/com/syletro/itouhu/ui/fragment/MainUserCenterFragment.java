/*
 * Shows the user-centre screen and switches it between three layouts: signed out, signed in
 * without a liver id, and signed in with a positive liver id. refreshUserInfo builds each layout
 * from values read from AppPrefs. onCreateView binds the views, calls refreshUserInfo once, hands
 * the listed rows to one UserCenterClickListener, and registers one UserCenterReceiver for four
 * local broadcast actions. Both helpers are given this fragment and call back into its
 * package-private methods, such as launchBecomeLiver, onLiverApplyResult and loadUserCenterInfo.
 * The identity fields are static, so every instance of this class shares them. Attaching throws
 * unless the host implements UserCenterActions.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.BecomeLiverActivity;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

/**
 * 用户中心.
 */
public class MainUserCenterFragment extends BaseWalletFragment {
    static final String TAG = MainUserCenterFragment.class.getSimpleName();
    /**
     * Re-read from AppPrefs on every refreshUserInfo call; any value of zero or less takes the
     * signed-out branch, and it is -1 until the first refresh.
     */
    static int loginUserId = -1;
    /**
     * Re-read only in the signed-in branch of refreshUserInfo, so a signed-out refresh leaves the
     * previous value; onLiverApplyResult can also set it.
     */
    static int liverId = -1;

    /**
     * Set only by a signed-in refresh; the signed-out branch does not reset it, so it keeps the
     * last signed-in URL.
     */
    static String userHeadUrl = "";
    /**
     * Holds either the stored nickname or, when signed out, the login prompt text shown in its
     * place.
     */
    private static String nickname = "";
    private static String careerTitle = "";

    ImageView headImage;

    private TextView nicknameText;

    private TextView careerTitleText;

    private TextView fansNumText;

    private TextView studentNumText;

    private RelativeLayout userInfoLayout;

    private LinearLayout fansLayout;

    private LinearLayout studentLayout;

    private LinearLayout liveFansStudentLayout;

    private RelativeLayout becomeLiverLayout;

    private RelativeLayout todayLiveLayout;

    private RelativeLayout historyLiveLayout;

    private RelativeLayout myBagLayout;

    private RelativeLayout myNoteLayout;

    private RelativeLayout myAskStockLayout;

    private RelativeLayout modifyPriceLayout;

    private RelativeLayout myOrderLayout;

    private RelativeLayout myWalletLayout;

    private RelativeLayout settingLayout;

    private RelativeLayout traderEnterLayout;

    /**
     * Set to the host activity in onCreate; refreshUserInfo and the dialogs read strings through
     * it, so it must be set before onCreateView runs.
     */
    Context context;

    int initFlag;
    private int pendingFlag = 0;
    /**
     * Keeps the last UserCenterInfoTask so loadUserCenterInfo can refuse to start a second one
     * while it is pending or running.
     */
    AsyncTask<Object, Object, Boolean> loadTask = null;
    /**
     * Assigned in onAttach and cleared in onDetach, so callers must check it for null.
     */
    UserCenterActions listener;
    /**
     * Stays null until the first onCreateView; the null checks in onDestroyView and onDetach cover
     * a fragment whose view was never created.
     */
    private LocalBroadcastManager localBroadcastManager = null;

    /**
     * View侦听器
     */
    private View.OnClickListener clickListener = new UserCenterClickListener(this);

    /**
     * 注册广播侦听器
     */
    private BroadcastReceiver broadcastReceiver = new UserCenterReceiver(this);

    public static MainUserCenterFragment newInstance() {
        return new MainUserCenterFragment();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after attach, so the activity is available here.
        context = getActivity();

        initFlag = 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the container only supplies layout parameters and the fragment
        // manager adds the view itself.
        View root = inflater.inflate(R.layout.fragment_main_user_center, container, false);

        headImage = (ImageView) root.findViewById(R.id.user_center_head);
        nicknameText = (TextView) root.findViewById(R.id.user_center_nickname);
        careerTitleText = (TextView) root.findViewById(R.id.user_center_career_title);
        fansNumText = (TextView) root.findViewById(R.id.user_liver_fans_num);
        studentNumText = (TextView) root.findViewById(R.id.user_liver_student_num);

        userInfoLayout = (RelativeLayout) root.findViewById(R.id.user_center_user_layout);
        fansLayout = (LinearLayout) root.findViewById(R.id.user_main_fans_layout);
        studentLayout = (LinearLayout) root.findViewById(R.id.user_main_student_layout);
        liveFansStudentLayout = (LinearLayout) root.findViewById(R.id.main_live_fans_student_layout);

        becomeLiverLayout = (RelativeLayout) root.findViewById(R.id.user_become_liver_layout);
        todayLiveLayout = (RelativeLayout) root.findViewById(R.id.user_center_today_live_layout);
        historyLiveLayout = (RelativeLayout) root.findViewById(R.id.user_center_history_live_layout);

        myBagLayout = (RelativeLayout) root.findViewById(R.id.user_center_my_bag_layout);
        // refreshUserInfo never touches this row, the ask-stock row or the order row, so hiding
        // them here keeps them hidden for the life of the view.
        myBagLayout.setVisibility(View.GONE);
        myNoteLayout = (RelativeLayout) root.findViewById(R.id.user_center_my_note_layout);
        myAskStockLayout = (RelativeLayout) root.findViewById(R.id.user_center_my_askstock_layout);
        myAskStockLayout.setVisibility(View.GONE);
        modifyPriceLayout = (RelativeLayout) root.findViewById(R.id.user_center_modify_price_layout);

        myOrderLayout = (RelativeLayout) root.findViewById(R.id.user_center_my_order_layout);
        myWalletLayout = (RelativeLayout) root.findViewById(R.id.user_center_my_wallet_layout);
        settingLayout = (RelativeLayout) root.findViewById(R.id.user_center_setting_layout);
        traderEnterLayout = (RelativeLayout) root.findViewById(R.id.user_center_trader_enter_layout);

        // Every view field is bound before the refresh below, because refreshUserInfo writes to
        // nearly all of them.
        myOrderLayout.setVisibility(View.GONE);

        // 初始化用户信息
        refreshUserInfo();

        // becomeLiverLayout and studentLayout are not marked here, but setOnClickListener also
        // makes a view clickable.
        userInfoLayout.setClickable(true);
        todayLiveLayout.setClickable(true);
        historyLiveLayout.setClickable(true);

        myNoteLayout.setClickable(true);
        modifyPriceLayout.setClickable(true);
        settingLayout.setClickable(true);
        myOrderLayout.setClickable(true);
        myWalletLayout.setClickable(true);
        traderEnterLayout.setClickable(true);

        // 点击侦听器
        becomeLiverLayout.setOnClickListener(clickListener);
        userInfoLayout.setOnClickListener(clickListener);
        studentLayout.setOnClickListener(clickListener);
        todayLiveLayout.setOnClickListener(clickListener);
        historyLiveLayout.setOnClickListener(clickListener);

        myNoteLayout.setOnClickListener(clickListener);
        modifyPriceLayout.setOnClickListener(clickListener);
        settingLayout.setOnClickListener(clickListener);
        myOrderLayout.setOnClickListener(clickListener);
        myWalletLayout.setOnClickListener(clickListener);
        traderEnterLayout.setOnClickListener(clickListener);
        // This row is not kept in a field; only its click listener is set.
        root.findViewById(R.id.user_center_rent_layout).setOnClickListener(clickListener);

        // 注册动态接收器
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // The receiver alone decides how to react to each of these four actions.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.syletro.itouhu.action.update.user.head");
        intentFilter.addAction("com.syletro.itouhu.action.update.user.login");
        intentFilter.addAction("com.syletro.itouhu.action.update.user.info");
        intentFilter.addAction("com.syletro.itouhu.action.liver.apply.result");

        // Registered when the view is created and removed when the view is destroyed. The
        // receiver is given this fragment.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        return root;
    }

    /**
     * 刷新用户信息，包括所有相关字段
     */
    final void refreshUserInfo() {
        // Read again on each call, so a sign-in or sign-out saved to AppPrefs elsewhere shows on
        // the next refresh.
        loginUserId = AppPrefs.getUserId(context);

        // For example, an id of 0 or -1 shows the login prompt and hides every liver-only row.
        if (loginUserId <= 0) {
            nickname = context.getString(R.string.user_center_login_text);
            nicknameText.setText(nickname);
            // No head URL is passed when signed out.
            NetworkUtils.loadUserHead(context, null, headImage);

            // The become-liver row stays visible even when signed out; what a tap does is left to
            // UserCenterClickListener.
            becomeLiverLayout.setVisibility(View.VISIBLE);

            careerTitleText.setVisibility(View.GONE);
            fansLayout.setVisibility(View.GONE);
            studentLayout.setVisibility(View.GONE);
            todayLiveLayout.setVisibility(View.GONE);
            historyLiveLayout.setVisibility(View.GONE);
            modifyPriceLayout.setVisibility(View.GONE);
            liveFansStudentLayout.setVisibility(View.GONE);

        } else {
            nickname = AppPrefs.getUserNickname(context);
            userHeadUrl = AppPrefs.getUserHeadUrl(context);
            nicknameText.setText(nickname);
            NetworkUtils.loadUserHead(context, userHeadUrl, headImage);

            liverId = AppPrefs.getLiverId(context);

            // Only a positive liver id counts; 0 and -1 both fall to the non-liver branch.
            if (liverId > 0) {
                becomeLiverLayout.setVisibility(View.GONE);

                careerTitleText.setVisibility(View.VISIBLE);
                fansLayout.setVisibility(View.VISIBLE);
                studentLayout.setVisibility(View.VISIBLE);
                todayLiveLayout.setVisibility(View.VISIBLE);
                historyLiveLayout.setVisibility(View.VISIBLE);
                modifyPriceLayout.setVisibility(View.VISIBLE);
                liveFansStudentLayout.setVisibility(View.VISIBLE);

                // The count is turned into a String first, because TextView.setText(int) would
                // treat an int as a resource id.
                String followText = "" + AppPrefs.getLiverFollowCount(context);
                fansNumText.setText(followText);

                String subscribeText = "" + AppPrefs.getLiverSubscribeCount(context);
                studentNumText.setText(subscribeText);

                careerTitleText.setText(AppPrefs.getLiverCareerTitle(context));
            } else {
                // Hides the same rows the liver branch shows, so a later refresh after losing
                // liver status restores the plain layout.
                liveFansStudentLayout.setVisibility(View.GONE);
                becomeLiverLayout.setVisibility(View.VISIBLE);

                careerTitleText.setVisibility(View.GONE);
                fansLayout.setVisibility(View.GONE);
                studentLayout.setVisibility(View.GONE);
                todayLiveLayout.setVisibility(View.GONE);
                historyLiveLayout.setVisibility(View.GONE);
                modifyPriceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any of these three request codes refreshes the screen whatever the result code; every
        // other code, including the 126 used by launchBecomeLiver, does nothing.
        switch (requestCode) {
            case 118:
            case 119:
            case 117:
                refreshUserInfo();
                break;

            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each onAttach overload checks the host separately, so whichever one the platform calls,
        // listener ends up set or attaching fails.
        if (!(activity instanceof UserCenterActions)) {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        } else {
            listener = (UserCenterActions) activity;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof UserCenterActions)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        } else {
            listener = (UserCenterActions) context;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; onDetach unregisters again, and
        // LocalBroadcastManager does nothing for a receiver it no longer holds.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroyView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so that onLoginRequired's null check stops calls to a detached host.
        listener = null;

        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * 未登录情况，发起登录请求
     */
    @Override
    public final void onLoginRequired() {
        // listener is null after onDetach, so a late login request is silently dropped.
        if (MainUserCenterFragment.this.listener != null) {
            MainUserCenterFragment.this.listener.openLogin();
        }
    }

    /**
     * 启动成为主播界面
     */
    void launchBecomeLiver(Bundle bundle) {
        Intent intent = new Intent(context, BecomeLiverActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // 126 is not one of the codes handled in onActivityResult, so returning from this screen
        // does not refresh the user info.
        startActivityForResult(intent, 126);
    }

    /**
     * 处理主播申请结果，类型为2时保存新的主播ID
     */
    void onLiverApplyResult(int type, Bundle bundle) {
        // The become-liver screen is opened first, and the new liver id is stored only afterwards.
        launchBecomeLiver(bundle);
        if (type == 2) {
            int newLiverId = bundle.getInt("liver_id", -1);
            // The default of -1 covers a missing "liver_id" key, which leaves liverId and AppPrefs
            // unchanged; an id of 0 is still stored.
            if (newLiverId >= 0) {
                liverId = newLiverId;
                AppPrefs.setLiverId(context, liverId);
            }
        }
    }

    /**
     * 显示主播认证失败的对话框
     */
    void showLiverCertFailedDialog(String reason, Bundle bundle) {
        // Skipped when the fragment is not added, since the dialog needs a live host; the reason
        // text is put into the second string resource.
        if (isAdded()) {
            DialogUtils.showTitledDialogWithListener(context, context.getString(R.string.dialog_title_liver_cert_failed),
                    context.getString(R.string.dialog_title_liver_cert_failed_reason, reason),
                    new UserCenterDialogListener(this, bundle));
        }
    }

    /**
     * 网络可用时加载用户中心信息
     */
    void loadUserCenterInfo() {
        // When offline, the user gets a toast and onNetworkUnavailable is called, and no task is
        // started.
        boolean networkReady;
        if (NetworkUtils.isNetworkConnected(context)) {
            networkReady = true;
        } else {
            ToastHelper.showMessage(context, context.getString(R.string.toast_error_network_unreachable));
            onNetworkUnavailable();
            networkReady = false;
        }
        // A task that is still pending or running causes this call to be ignored, so at most one
        // load runs at a time.
        if (networkReady && (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus())) {
            // Uses the loginUserId from the last refreshUserInfo, which is -1 if no refresh has
            // run yet.
            loadTask = new UserCenterInfoTask(this, context, loginUserId, (byte) 0).execute();
        }
    }

    /**
     * 不带参数启动成为主播界面
     */
    void launchBecomeLiverWithoutExtras() {
        launchBecomeLiver(null);
    }
}
