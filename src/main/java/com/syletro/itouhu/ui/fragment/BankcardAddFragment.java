/*
 * Lets a user add a bankcard. It collects a card number, a bank chosen on another screen, and an
 * account holder name taken from the wallet's real-name data, then runs AddBankcardTask. onCreate
 * caches the host activity and the user id. onCreateView wires the views to listener objects that
 * each hold this fragment. The static submitBankcard and onBankcardAdded take the fragment as a
 * parameter so those listeners and tasks can drive it. The overridden wallet callbacks onReset and
 * onWalletEvent either send the user back to the list, prompt for or report identity
 * certification, or fill in the account name.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.CustomToast;

public class BankcardAddFragment extends BaseWalletFragment {

    private static final String TAG = BankcardAddFragment.class.getSimpleName();

    /**
     * Host activity captured in onCreate and used for every toast and dialog, so it is null until
     * onCreate runs.
     */
    Context context;
    EditText cardNumberInput;
    private LinearLayout selectBankLayout;
    private TextView selectBankNameText;
    private TextView accountNameText;
    private ImageView accountNameHelp;
    private Button submitButton;

    /**
     * Read from AppPrefs once in onCreate and passed unchanged to each AddBankcardTask.
     */
    int userId;
    /**
     * Null until an OK result for request code 110 arrives; submitBankcard refuses to submit while
     * it is null or empty.
     */
    String bankName;
    String subBankName;
    /**
     * Set only from a non-empty realName in onWalletEvent, so it may still be null when a card is
     * submitted.
     */
    String accountName;
    /**
     * Card number with spaces stripped, written by submitBankcard just before validation.
     */
    String cardNumber;

    /**
     * Host activity as LiveRoomLoadingListener, set in onAttach and cleared in onDetach, which is
     * why every use checks for null.
     */
    LiveRoomLoadingListener listener;

    /**
     * Holds the running add task so submitBankcard can refuse a second one; cancelled and cleared
     * in onDestroyView.
     */
    AsyncTask<Void, Void, Boolean> submitTask = null;

    private AsyncTask<String, Void, Boolean> certTask = null;

    // Validates the input and starts adding the bankcard
    static void submitBankcard(BankcardAddFragment fragment) {
        // Spaces are removed first, so "1234 5678 9012 3456" becomes 16 characters and passes the
        // length check; only the length is tested, not whether each character is a digit.
        fragment.cardNumber = fragment.cardNumberInput.getText().toString().replace(" ", "");
        // Checks run in order and stop at the first failure: empty number, length other than 16 or
        // 19, no bank chosen, then no network, each with its own message.
        if (fragment.cardNumber.isEmpty()) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string
                    .toast_bankcard_account_num_null));
        } else if (fragment.cardNumber.length() != 16 && fragment.cardNumber.length() != 19) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string
                    .toast_bankcard_account_num_error));
        } else if (fragment.bankName == null || fragment.bankName.isEmpty()) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string
                    .toast_bank_name_error));
        } else if (NetworkUtils.isNetworkConnected(fragment.context)) {
            // A new task starts only when none exists or the last one has finished; a tap while
            // one is running is dropped with no message.
            if (fragment.submitTask == null
                    || AsyncTask.Status.FINISHED == fragment.submitTask.getStatus()) {
                fragment.submitTask = new AddBankcardTask(fragment, fragment.context,
                        fragment.userId, fragment.bankName, fragment.subBankName,
                        fragment.accountName, fragment.cardNumber).execute();
            }
        } else {
            // Uses getActivity() rather than the cached context, so the fragment must still be
            // attached here.
            CustomToast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string
                    .toast_error_network_unreachable)).show();
        }
    }

    /**
     * The success toast is always shown; the host is told to return to the list only while the
     * fragment is attached.
     */
    static void onBankcardAdded(BankcardAddFragment fragment) {
        ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string
                .toast_add_bankcard_succeed));
        if (fragment.listener != null) {
            fragment.listener.onReturnToList();
        }
    }

    public static BankcardAddFragment newInstance() {
        return new BankcardAddFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        userId = AppPrefs.getUserId(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_bankcard_add, container,
                false);
        cardNumberInput = (EditText) rootView.findViewById(R.id.add_bankcard_number_input_et);
        selectBankNameText = (TextView) rootView.findViewById(R.id.add_bankcard_select_bank_name);
        selectBankLayout = (LinearLayout) rootView.findViewById(R.id
                .add_bankcard_select_bank_name_layout);
        accountNameText = (TextView) rootView.findViewById(R.id.add_bankcard_name);
        accountNameHelp = (ImageView) rootView.findViewById(R.id.add_bankcard_account_name_help);
        submitButton = (Button) rootView.findViewById(R.id.add_bankcard_submit_btn);
        // Set up touch listener for hiding keyboard
        setupHideKeyboardOnTouch(rootView.findViewById(R.id.fragment_add_bankcard_root_view));
        selectBankLayout.setClickable(true);
        selectBankLayout.setOnClickListener(new BankDirectoryClickListener(this));
        cardNumberInput.addTextChangedListener(new BankcardNumberWatcher(this));
        submitButton.setOnClickListener(new BankcardAddClickListener(this));
        accountNameHelp.setOnClickListener(new BankcardHelpClickListener(this));
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 110 is handled. The bank and sub-bank names come from
        // the extras "bc_bnm" and "bc_babnm", and only the bank name is shown. Any other result is
        // ignored, so a cancelled pick keeps the earlier bank.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 110:
                    bankName = data.getStringExtra("bc_bnm");
                    subBankName = data.getStringExtra("bc_babnm");
                    selectBankNameText.setText(bankName);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads enforce the same rule: a host that is not a
        // LiveRoomLoadingListener makes attaching throw at once.
        if (activity instanceof LiveRoomLoadingListener) {
            listener = (LiveRoomLoadingListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LiveRoomLoadingListener) {
            listener = (LiveRoomLoadingListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        loadWallet();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // cancel(true) makes a running AsyncTask finish through onCancelled instead of
        // onPostExecute, so neither task delivers results after the view is gone.
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
        if (certTask != null) {
            certTask.cancel(true);
            certTask = null;
        }
        super.onDestroyView();
    }

    //查询个人信息失败
    @Override
    public final void onReset() {
        ToastHelper.showMessage(context, context.getString(R.string
                .toast_get_person_certification_failed));
        if (listener != null) {
            listener.onReturnToList();
        }
    }

    @Override
    public final void onWalletEvent(int eventType, String realName, String idCardNumber) {
        // A negative eventType offers a two-button dialog about identity certification. Zero shows
        // that certification is under review. Any positive value fills the account name, but only
        // when realName is non-empty, so an empty name keeps the previous text.
        if (eventType < 0) {
            // 提示实名
            DialogUtils.showTwoButtonResDialog(context, R.string.btn_text_handler_later, R.string
                    .btn_text_goto_person_certification, R.string
                    .dialog_title_not_person_certification, R.string
                    .dialog_message_not_person_certification, new BankcardConfirmListener(this),
                    new DialogConfirmListener(this));
        } else if (eventType == 0) {
            // 审核中
            DialogUtils.showMessageDialog(context, context.getString(R.string
                    .dialog_message_inspecting_person_certification), new
                    BankcardDialogClickListener(this));
        } else {
            if (realName != null && !realName.isEmpty()) {
                accountName = realName;
                accountNameText.setText(accountName);
            }
        }
    }
}
