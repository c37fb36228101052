/*
 * A withdrawal screen that keeps the available balance in cents, shows it as units, shows the
 * chosen bank card and checks a typed amount before any request is sent. confirmWithdraw turns the
 * text into cents, saves the result in inputAmount and, if the amount is valid, opens the
 * pay-password dialog. withdraw then hashes the password and starts a WithdrawSubmitTask using
 * that saved amount and the card fields. So confirmWithdraw must run before withdraw.
 * updateBalance stores and shows a new balance. On attach, a Handler wrapping this fragment is
 * given to the host MyWalletActivity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.MyWalletActivity;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.util.NetworkUtils;

public class WalletBalanceWithdrawFragment extends BaseWalletFragment {
    private static final String TAG = WalletOverviewFragment.class.getSimpleName();

    /**
     * Balance in cents, used as the upper limit in confirmWithdraw. Because it is static, this
     * value and the card fields below are shared by every instance of this fragment in the
     * process.
     */
    static int balance = 0;
    /**
     * Cents amount written by confirmWithdraw and read by withdraw. If confirmWithdraw has not run
     * first, withdraw sends a stale amount.
     */
    static int inputAmount = 0;
    static int bankcardId = -1; // user's bankcard identifier
    static String bankName = "";
    static String bankAbName = "";
    static String bankAccountName = "";
    static String bankAccountNumber = "";
    static int userType = -1;

    TextView validBalanceText;
    EditText balanceInput;
    Button confirmButton;
    private TextView bankcardNumberText;
    private TextView bankNameText;
    private RelativeLayout bankcardSelectLayout;
    private EmptyMarkerInterface listener;
    AsyncTask<String,Void,Boolean> withdrawTask;
    Context context;

    /** whether selected bank card */
    private boolean hasBankcard = false;

    public WalletBalanceWithdrawFragment() {
    }

    /**
     * The bundle is expected to hold the balance and the bc_* card keys that onCreate reads.
     */
    public static WalletBalanceWithdrawFragment newInstance(Bundle arg) {
        WalletBalanceWithdrawFragment fragment = new WalletBalanceWithdrawFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    private View.OnClickListener selectBankcardListener = new BankcardSelectClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        userType = AppPrefs.getUserId(context);
        Bundle fragmentArgs = getArguments();
        // Any non-null arguments bundle marks a card as present, even when bc_id is missing and
        // falls back to -1. A missing balance counts as 0 cents.
        if (fragmentArgs != null) {
            balance = fragmentArgs.getInt("http://www.syletro.com/cgi/touhu/user_2_0_0/user_register_phone", 0);
            bankcardId = fragmentArgs.getInt("bc_id", -1);
            bankAccountName = fragmentArgs.getString("bc_anm");
            bankAccountNumber = fragmentArgs.getString("bc_a");
            bankName = fragmentArgs.getString("bc_bnm");
            bankAbName = fragmentArgs.getString("bc_babnm");
            hasBankcard = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet_withdraw, container, false);
        bankcardSelectLayout = (RelativeLayout) rootView.findViewById(R.id.withdraw_bankcard_select_layout);
        bankNameText = (TextView) rootView.findViewById(R.id.withdraw_bank_name);
        bankcardNumberText = (TextView) rootView.findViewById(R.id.withdraw_bankcard_post_number);
        validBalanceText = (TextView) rootView.findViewById(R.id.withdraw_valid_balance);
        balanceInput = (EditText) rootView.findViewById(R.id.withdraw_balance_want);
        confirmButton = (Button) rootView.findViewById(R.id.withdraw_confirm_btn);
        bankcardSelectLayout.setOnClickListener(selectBankcardListener);
        // With no card, the last-digits line stays hidden until onActivityResult supplies a card.
        if (hasBankcard) {
            showBankcard();
        } else {
            bankcardNumberText.setVisibility(View.GONE);
        }
        // The button is only ever enabled here, never disabled, so with a zero balance it keeps
        // whatever state the layout gives it.
        if (balance > 0) {
            confirmButton.setEnabled(true);
        }
        // Cents are shown as units, so 12345 is formatted as 123.45 through the string's format.
        validBalanceText.setText(String.format(
                context.getString(R.string.tips_withdraw_balance_remain),
                ((double)balance) / 100.0));
        validBalanceText.setVisibility(View.VISIBLE);
        balanceInput.requestFocus();
        // click listener on confirming the withdrawal
        confirmButton.setOnClickListener(new WithdrawRefreshClickListener(this));
        setupHideKeyboardOnTouch(rootView.findViewById(R.id.fragment_wallet_withdraw_root_view));
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only results with request code 111 are handled. They carry the same bc_* keys as the
        // arguments, and all other results are ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == 111) {
            Bundle args = data.getExtras();
            bankcardId = args.getInt("bc_id", -1);
            bankAccountName = args.getString("bc_anm");
            bankAccountNumber = args.getString("bc_a");
            bankName = args.getString("bc_bnm");
            bankAbName = args.getString("bc_babnm");
            showBankcard();
        }
    }

    /**
     * Show HINT on user's selected bankcard (including bankcard's last four numbers)
     */
    private void showBankcard() {
        // Only the last four characters are kept: "6222021234" shows "1234". A number shorter than
        // four, such as "123", is shown whole because the start index is clamped at 0.
        bankcardNumberText.setText(
                String.format(context.getString(R.string.text_bankcard_post_number),
                        bankAccountNumber.substring(Math.max(0, bankAccountNumber.length()-4))));
        bankNameText.setText(bankName);
        bankcardNumberText.setVisibility(View.VISIBLE);
    }

    /**
     * Store the new balance, show it and clear the input.
     */
    void updateBalance(int newBalance) {
        balance = newBalance;
        if (newBalance > 0) {
            confirmButton.setEnabled(true);
        }
        validBalanceText.setText(String.format(
                context.getString(R.string.tips_withdraw_balance_remain),
                ((double)balance) / 100.0));
        // The input is cleared so an old amount cannot be confirmed again against the new balance.
        balanceInput.setText("");
    }

    /**
     * Start the withdraw request with the entered pay password.
     */
    void withdraw(String payPassword) {
        // Only one withdraw task runs at a time. A new one starts only when none exists or the
        // last one has finished; otherwise the call is dropped without notice. The password is
        // passed on as its NetworkUtils.md5 hash, not as plain text.
        if (checkLoginAndNetwork(getActivity())
                && (withdrawTask == null || AsyncTask.Status.FINISHED == withdrawTask.getStatus())) {
            withdrawTask = new WithdrawSubmitTask(this, context, userType, NetworkUtils.md5(payPassword),
                    inputAmount, bankcardId, bankName, bankAbName, bankAccountName, bankAccountNumber)
                    .execute();
        }
    }

    /**
     * Check the entered amount (in cents) and ask for the pay password.
     */
    void confirmWithdraw() {
        // Converts the typed units to cents, e.g. "12.5" becomes 1250, and stores it for withdraw.
        // Empty text counts as 0, and the cents are rounded, so "0.29" gives 29.
        String amountText = balanceInput.getText().toString();
        double amountValue;
        try {
            amountValue = amountText.isEmpty() ? 0 : Double.valueOf(amountText);
        } catch (NumberFormatException e) {
            amountValue = 0;
        }
        // The checks run in this order: more than the balance, then more than 100000 cents
        // (1000.00 units), then zero or less. For example, with a balance of 5000, the input "60"
        // gives 6000 and shows the too-big toast. Text that cannot be parsed counts as 0 and gets
        // the zero toast.
        if ((inputAmount = (int) Math.round(amountValue * 100.0)) > balance) {
            ToastHelper.showMessage(context, getString(R.string.toast_input_balance_too_big));
        } else if (inputAmount > 100000) {
            ToastHelper.showMessage(context, getString(R.string.toast_input_balance_too_much));
        } else if (inputAmount <= 0) {
            ToastHelper.showMessage(context, getString(R.string.toast_input_balance_zero));
        } else {
            // Only an amount that passes all three checks reaches the pay-password dialog.
            DialogInputPayPwdFragment.newInstance()
                    .show(getActivity().getSupportFragmentManager(), "input_pay_passwd_dialog_fragment");
        }
    }

    /**
     * bind handler to activity and initialize listener
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads require the host to implement EmptyMarkerInterface and throw
        // otherwise. They then cast it to MyWalletActivity: this overload registers the handler
        // through setCallbackHandler, and the Context overload uses setMessageHandler.
        if(!(activity instanceof EmptyMarkerInterface)) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        listener = (EmptyMarkerInterface) activity;
        ((MyWalletActivity)activity).setCallbackHandler(handler);
    }

    /**
     * bind handler to activity and initialize listener
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(!(context instanceof EmptyMarkerInterface)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        listener = (EmptyMarkerInterface) context;
        ((MyWalletActivity)context).setMessageHandler(handler);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the listener is cleared. The handler given to the activity is not unregistered
        // here.
        listener = null;
    }

    /**
     * A WithdrawMessageHandler that holds this fragment, passed to the activity in onAttach so
     * that messages can reach this screen.
     */
    private Handler handler = new WithdrawMessageHandler(this);
}
