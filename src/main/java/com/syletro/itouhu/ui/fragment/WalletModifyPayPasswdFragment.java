/*
 * Lets the user change the wallet pay password in two passes over one six-digit entry. The first
 * entry is checked as the old password. Once onOldPasswdChecked sets isOldPasswdCheckSuccess and
 * retitles the screen, the next entry is sent as the new password. onResume puts the screen back
 * into the old-password pass every time, and onDestroyView cancels both tasks. The host activity
 * must implement ModifyPasswdCallback.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

public class WalletModifyPayPasswdFragment extends BasePasswordFragment {
    static final String TAG = WalletModifyPayPasswdFragment.class.getSimpleName();
    /**
     * Decides which task onPasswordEntered starts; only onOldPasswdChecked sets it true, and
     * onResume resets it.
     */
    boolean isOldPasswdCheckSuccess = false;
    Context activity;
    ModifyPasswdCallback listener;
    private AsyncTask<Object, Void, Boolean> setNewPasswdTask = null;
    private AsyncTask<Object, Void, Boolean> checkOldPasswdTask = null;

    static void onOldPasswdChecked(WalletModifyPayPasswdFragment fragment) {
        // Hides the forget link and swaps in the new-password title, so the same input now reads
        // as the new password.
        fragment.getForgetPasswordView().setVisibility(View.GONE);
        fragment.getTitleView().setText(R.string.tips_wallet_new_pay_passwd_title);
        fragment.getTitleView().setVisibility(View.VISIBLE);
        fragment.isOldPasswdCheckSuccess = true;
    }

    public static WalletModifyPayPasswdFragment newInstance() {
        return new WalletModifyPayPasswdFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_common_pay_passwd,
                container, false);
        View passwdLayout = view.findViewById(R.id.input_passwd_layout);
        // Builds the password entry inside the layout, titled for the old password first.
        setupPasswordView(activity, passwdLayout, R.string.tips_wallet_old_pay_passwd_title);

        // show forget passwd
        getForgetPasswordView().setVisibility(View.VISIBLE);
        // The forget-password link is visible only during the old-password pass.
        getForgetPasswordView().setOnClickListener(new ModifyPayPasswdClickListener(this));
        return view;
    }

    @Override
    public final void onPasswordEntered(String passwd) {
        // Only a full six-character entry triggers a request; shorter input is ignored.
        if (passwd.length() == 6) {
            String mobileSecretPasswd;
            if (NetworkUtils.isNetworkConnected(activity)) {
                if (this.isOldPasswdCheckSuccess) {
                    // Each branch starts its task only if none is running, so repeated entries
                    // during a request are dropped.
                    if (this.setNewPasswdTask == null || AsyncTask.Status.FINISHED == this.setNewPasswdTask.getStatus()) {
                        // Both tasks receive the NetworkUtils.md5 result of the entry rather than
                        // the typed digits.
                        mobileSecretPasswd = NetworkUtils.md5(passwd);
                        this.setNewPasswdTask = new SetNewPayPasswdTask(this, this.activity,
                                mobileSecretPasswd).execute(new String[0]);
                    }
                } else {
                    if (this.checkOldPasswdTask == null || AsyncTask.Status.FINISHED == this.checkOldPasswdTask.getStatus()) {
                        mobileSecretPasswd = NetworkUtils.md5(passwd);
                        this.checkOldPasswdTask = new CheckOldPayPasswdTask(this, this.activity,
                                mobileSecretPasswd).execute(new String[0]);
                    }
                }
            } else {
                ToastHelper.showNetworkError(activity);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ModifyPasswdCallback) {
            this.listener = (ModifyPasswdCallback) activity;
        } else {
            // Attaching to a host that does not implement ModifyPasswdCallback fails at once; the
            // Context overload below does the same.
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ModifyPasswdCallback) {
            this.listener = (ModifyPasswdCallback) context;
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

    @Override
    public void onResume() {
        // Because of this reset, any pause, such as leaving the app and coming back, makes the
        // user enter the old password again, even if it was already checked.
        this.isOldPasswdCheckSuccess = false;
        getForgetPasswordView().setVisibility(View.VISIBLE);
        getTitleView().setText(R.string.tips_wallet_old_pay_passwd_title);
        // enable focus
        getPasswordInput().requestFocus();
        getPasswordInput().setFocusable(true);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Cancels and clears both tasks so that none completes against a destroyed view.
        if (this.setNewPasswdTask != null) {
            this.setNewPasswdTask.cancel(true);
            this.setNewPasswdTask = null;
        }
        if (this.checkOldPasswdTask != null) {
            this.checkOldPasswdTask.cancel(true);
            this.checkOldPasswdTask = null;
        }
        super.onDestroyView();
    }
}
