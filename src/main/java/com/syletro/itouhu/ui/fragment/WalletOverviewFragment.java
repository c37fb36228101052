/*
 * Shows the wallet overview: total income, amount to settle and balance, plus rows for coupons,
 * withdrawal, certification, pay settings and bank cards. Building the view starts
 * LoadWalletInfoTask when the user is logged in and online. The static helpers, called with the
 * fragment, then fill in the amounts and raise the dialogs and toasts that guide a withdrawal,
 * such as a missing pay password, no bank card, a zero balance or the withdrawal limit. Clicks on
 * nine views go to one shared listener. Choices leave through the PaySettingResultCallback host,
 * which must also be a MyWalletActivity that receives this fragment's Handler.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.MyWalletActivity;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

public class WalletOverviewFragment extends BaseWalletFragment {
    static final String TAG = WalletOverviewFragment.class.getSimpleName();
    /**
     * Static, so the last loaded amounts are shared by every instance and survive the fragment
     * being recreated; showWalletAmounts writes all three.
     */
    static int balance = 0;
    static int totalIncome = 0;
    static int toSettle = 0;
    Context context;
    TextView totalIncomeText;
    TextView balanceText;
    TextView toSettleText;
    private LinearLayout totalIncomeTitle;
    private LinearLayout toSettleTitle;
    private LinearLayout balanceTitle;
    private RelativeLayout couponLayout;
    private RelativeLayout withdrawLayout;
    private RelativeLayout balanceDetailLayout;
    private RelativeLayout bankcardManageLayout;
    private RelativeLayout certificationLayout;
    private RelativeLayout paySettingLayout;
    PaySettingResultCallback listener;
    /**
     * Held so that onCreateView does not start a second load while one is still running.
     */
    private AsyncTask<Object, Void, Boolean> loadInfoTask;
    AsyncTask<Object, Void, Boolean> withdrawConditionTask;
    /**
     * One listener instance serves all nine clickable views set up in onCreateView.
     */
    private View.OnClickListener clickListener = new WalletOverviewClickListener(this);
    /**
     * Handed to MyWalletActivity in onAttach so the activity can post messages back to this
     * fragment.
     */
    private Handler handler = new OverviewHandler(this);

    static void notifyKeyClick(WalletOverviewFragment fragment, int key) {
        // Negative keys are dropped; zero and above are passed to the host.
        if (key >= 0) {
            fragment.listener.onKeyClick(key);
        }
    }

    static void showWalletAmounts(WalletOverviewFragment fragment, int totalIncome, int toSettle, int balance) {
        // Stores the amounts in the static fields before formatting them.
        WalletOverviewFragment.totalIncome = totalIncome;
        WalletOverviewFragment.balance = balance;
        WalletOverviewFragment.toSettle = toSettle;
        // Each amount is divided by 100.0 for display. For example, a value of 12345 reaches the
        // format string as 123.45, and 0 as 0.0.
        fragment.totalIncomeText.setText(String.format(fragment.getString(R.string.wallet_account_balance_text),
                Double.valueOf(WalletOverviewFragment.totalIncome / 100.0)));
        fragment.toSettleText.setText(String.format(fragment.getString(R.string.wallet_account_balance_text),
                Double.valueOf(WalletOverviewFragment.toSettle / 100.0)));
        fragment.balanceText.setText(String.format(fragment.getString(R.string.wallet_account_balance_text),
                Double.valueOf(WalletOverviewFragment.balance / 100.0)));
    }

    static void onWithdrawConditionOk(WalletOverviewFragment fragment, Bundle bundle) {
        StatService.onEvent(fragment.context, "withdraw", "withdraw condition ok", 1);
        // The listener is null after onDetach, and in that case the result is dropped.
        if (fragment.listener != null) {
            fragment.listener.onResult(bundle);
        }
    }

    static void checkWithdrawCondition(WalletOverviewFragment fragment) {
        // With no network, a toast is shown and no task starts.
        if (NetworkUtils.isNetworkConnected(fragment.getActivity())) {
            // A check already in progress blocks another, so repeated taps start only one request.
            if (fragment.withdrawConditionTask == null
                    || AsyncTask.Status.FINISHED == fragment.withdrawConditionTask.getStatus()) {
                // Sends the user id from AppPrefs with the request.
                fragment.withdrawConditionTask = new LoadWithdrawConditionTask(fragment, fragment.context,
                        AppPrefs.getUserId(fragment.context)).execute(new String[0]);
            }
        } else {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_error_network_unreachable));
        }
    }

    static void showSetPayPasswdDialog(WalletOverviewFragment fragment) {
        // Offers "later" or "go to set pay password", and each button is handled by its own
        // listener built around this fragment.
        DialogUtils.showTwoButtonResDialog(fragment.context, R.string.btn_text_handler_later, R.string.btn_text_goto_set_pay_passwd,
                R.string.dialog_title_not_set_pay_passwd, R.string.dialog_message_not_set_pay_passwd,
                new CloseDialogListenerB(fragment), new DismissAndOpenItem6Listener(fragment));
    }

    static void showAddBankcardDialog(WalletOverviewFragment fragment) {
        // Same two-button pattern, leading to adding a bank card instead.
        DialogUtils.showTwoButtonResDialog(fragment.context, R.string.btn_text_handler_later, R.string.btn_text_goto_add_bankcard,
                R.string.dialog_title_bankcard_none, R.string.dialog_message_bankcard_none,
                new CloseDialogListenerC(fragment), new DismissAndOpenBankcardListener(fragment));
    }

    static void showBalanceZeroToast(WalletOverviewFragment fragment) {
        ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_balance_zero));
    }

    static void showWithdrawMaxDialog(WalletOverviewFragment fragment) {
        DialogUtils.showMessageDialog(fragment.context, fragment.context.getString(R.string.dialog_message_withdraw_already_max),
                new CloseDialogListenerD(fragment));
    }

    public static WalletOverviewFragment newInstance() {
        return new WalletOverviewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_overview,
                container, false);

        this.totalIncomeText = (TextView) view.findViewById(R.id.wallet_total_income);
        this.balanceText = (TextView) view.findViewById(R.id.wallet_account_balance);
        this.toSettleText = (TextView) view.findViewById(R.id.wallet_to_settle);
        this.totalIncomeTitle = (LinearLayout) view.findViewById(R.id.wallet_total_income_title);
        this.toSettleTitle = (LinearLayout) view.findViewById(R.id.wallet_to_settle_title);
        this.balanceTitle = (LinearLayout) view.findViewById(R.id.wallet_balance_title);
        this.couponLayout = (RelativeLayout) view.findViewById(R.id.wallet_coupon_layout);
        this.withdrawLayout = (RelativeLayout) view.findViewById(R.id.wallet_withdraw_layout);
        this.balanceDetailLayout = (RelativeLayout) view.findViewById(R.id.wallet_balance_detail_layout);
        this.certificationLayout = (RelativeLayout) view.findViewById(R.id.wallet_person_certification_layout);
        this.paySettingLayout = (RelativeLayout) view.findViewById(R.id.wallet_pay_setting_layout);
        this.bankcardManageLayout = (RelativeLayout) view.findViewById(R.id.wallet_bankcard_manage_layout);
        // The balance detail row is hidden from the start, though it is still wired to the shared
        // listener below.
        this.balanceDetailLayout.setVisibility(View.GONE);

        this.couponLayout.setClickable(true);
        this.withdrawLayout.setClickable(true);
        this.certificationLayout.setClickable(true);
        this.balanceDetailLayout.setClickable(true);
        this.paySettingLayout.setClickable(true);
        this.bankcardManageLayout.setClickable(true);
        this.totalIncomeTitle.setClickable(true);
        this.toSettleTitle.setClickable(true);
        this.balanceTitle.setClickable(true);
        this.couponLayout.setOnClickListener(this.clickListener);
        this.withdrawLayout.setOnClickListener(this.clickListener);
        this.certificationLayout.setOnClickListener(this.clickListener);
        this.balanceDetailLayout.setOnClickListener(this.clickListener);
        this.paySettingLayout.setOnClickListener(this.clickListener);
        this.bankcardManageLayout.setOnClickListener(this.clickListener);
        this.totalIncomeTitle.setOnClickListener(this.clickListener);
        this.toSettleTitle.setOnClickListener(this.clickListener);
        this.balanceTitle.setOnClickListener(this.clickListener);

        // The load runs only when checkLoginAndNetwork passes; otherwise the amount views keep
        // whatever the layout shows.
        if (checkLoginAndNetwork(getActivity())) {
            if (this.loadInfoTask == null || AsyncTask.Status.FINISHED == this.loadInfoTask.getStatus()) {
                this.loadInfoTask = new LoadWalletInfoTask(this, this.context,
                        AppPrefs.getUserId(this.context)).execute(new String[0]);
            }
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful result for request 111 is forwarded, as key 4, and only while a
            // host is attached.
            if (requestCode == 111 && this.listener != null) {
                this.listener.onKeyClick(4);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must both implement PaySettingResultCallback and be a MyWalletActivity; a
        // callback host of another class passes this check but fails at the cast.
        if (activity instanceof PaySettingResultCallback) {
            this.listener = (PaySettingResultCallback) activity;
            ((MyWalletActivity) activity)
                    .setCallbackHandler(handler);
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PaySettingResultCallback) {
            this.listener = (PaySettingResultCallback) context;
            ((MyWalletActivity) context).setCallbackHandler(handler);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    static void showCertificationDialog(WalletOverviewFragment fragment, int code) {
        // Code 20003 offers "later" or "go to person certification". Code 20002 shows a single
        // message that certification is being inspected. Any other code shows nothing.
        if (code == 20003) {
            DialogUtils.showTwoButtonResDialog(fragment.context, R.string.btn_text_handler_later,
                    R.string.btn_text_goto_person_certification, R.string.dialog_title_not_person_certification,
                    R.string.dialog_message_not_person_certification, new CloseDialogListenerE(fragment),
                    new DismissAndOpenItem4Listener(fragment));
        } else if (code == 20002) {
            DialogUtils.showMessageDialog(fragment.context,
                    fragment.context.getString(R.string.dialog_message_inspecting_person_certification),
                    new CloseDialogListenerF(fragment));
        }
    }
}
