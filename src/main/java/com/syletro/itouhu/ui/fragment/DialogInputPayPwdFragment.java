/*
 * Dialog for entering a payment password, built on BasePasswordDialogFragment. onCreateView sets
 * up a window without a title bar and with a transparent background. It passes the inner password
 * layout to the base class's initViews, then shows the forgot-password view with a listener
 * holding this fragment. When onPasswordComplete receives a 6-character result, the result goes to
 * the host's PayPwdInputCallback and the dialog closes. The host must implement that callback when
 * the dialog attaches.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.syletro.itouhu.R;

/**
 * 对话框输入支付密码页面类, 输入满6位后回调并关闭对话框.
 */
public class DialogInputPayPwdFragment extends BasePasswordDialogFragment {

    PayPwdInputCallback listener;

    /**
     * The hosting activity, captured in onCreate and passed to initViews.
     */
    private Context activity;

    public DialogInputPayPwdFragment() {
        // Required empty public constructor
    }

    public static DialogInputPayPwdFragment newInstance() {
        return new DialogInputPayPwdFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Dialog dg = getDialog();
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dialog_input_pay_pwd, container, false);
        View contentView = view.findViewById(R.id.input_passwd_layout);

        // initViews receives only the input_passwd_layout subtree, not the whole inflated view.
        initViews(activity, contentView);
        getForgetPasswordView().setVisibility(View.VISIBLE);
        getForgetPasswordView().setOnClickListener(new PayPwdDismissClickListener(this));

        return view;
    }

    @Override
    public final void onPasswordComplete(String result) {
        // Any other length is ignored and the dialog stays open; a 5-character result neither
        // calls the host nor dismisses.
        if (result.length() == 6) {
            if (listener != null) {
                listener.onPasswordSubmit(result);
            }

            // Dismisses even when listener is null after detach, in which case the entered
            // password is dropped.
            dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof PayPwdInputCallback) {
            listener = (PayPwdInputCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof PayPwdInputCallback) {
            listener = (PayPwdInputCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


}
