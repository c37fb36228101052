/*
 * Shows a dialog without a title bar and with a transparent window background, holding the stock
 * code and name passed to newInstance. The arguments bundle carries the two strings to onCreate,
 * and onCreateView shows them or error strings in their place. The close button gets a listener
 * built around this fragment. Attaching requires the host to implement GuessingPaySuccessCallback,
 * which is kept in listener from attach until detach.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syletro.itouhu.R;

/**
 * 支付成功后显示股票代码和名称的对话框.
 */
public class DialogGuessingPaySuccessFragment extends DialogFragment {
    /**
     * Package-private, so same-package classes can reach the host; it is set during attach and set
     * to null in onDetach, so any use after detach must check for null.
     */
    GuessingPaySuccessCallback listener;
    private String stockCode = null;
    private String stockName = null;

    public DialogGuessingPaySuccessFragment() {
    }

    /**
     * Puts the code and name in the arguments so they survive the framework recreating the
     * fragment.
     */
    public static DialogGuessingPaySuccessFragment newInstance(String stockCode, String stockName) {
        DialogGuessingPaySuccessFragment dialog = new DialogGuessingPaySuccessFragment();
        Bundle args = new Bundle();
        args.putString("stockCode", stockCode);
        args.putString("stockName", stockName);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            stockCode = getArguments().getString("stockCode");
            stockName = getArguments().getString("stockName");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dg = getDialog();
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_dialog_guessing_pay_success, container, false);
        TextView textViewStockCode = (TextView) view.findViewById(R.id.pay_success_stock_code);
        // A null or empty code falls back to the stock_code_get_err string; the name below follows
        // the same rule with its own error string.
        if (!TextUtils.isEmpty(stockCode)) {
            textViewStockCode.setText(stockCode);
        } else {
            textViewStockCode.setText(R.string.stock_code_get_err);
        }


        TextView textViewStockName = (TextView) view.findViewById(R.id.pay_success_stock_name);
        if (!TextUtils.isEmpty(stockName)) {
            textViewStockName.setText(stockName);
        } else {
            textViewStockName.setText(R.string.stock_name_get_err);
        }

        // 事件触发关闭窗口，点击按钮、按Back键、点击屏幕.
        Button button = (Button) view.findViewById(R.id.dialog_fragment_close_btn);
        button.setOnClickListener(new GuessingPaySuccessDismissListener(this));

        setCancelable(true);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement GuessingPaySuccessCallback makes attaching fail with a
        // RuntimeException, so every activity that shows this dialog must implement it.
        if (context instanceof GuessingPaySuccessCallback) {
            listener = (GuessingPaySuccessCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof GuessingPaySuccessCallback) {
            listener = (GuessingPaySuccessCallback) activity;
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
