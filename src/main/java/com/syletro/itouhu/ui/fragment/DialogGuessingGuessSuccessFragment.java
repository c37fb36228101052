/*
 * Shows a dialog without a title bar and with a transparent window background, holding a stock
 * code and name. newInstance stores both strings in the arguments bundle. onCreate copies them
 * into fields, and onCreateView writes them into the layout, putting error strings in place of
 * missing values. The close button gets a listener built around this fragment, and the dialog
 * stays cancelable.
 */
package com.syletro.itouhu.ui.fragment;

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
 * 竞猜成功后显示股票代码和名称的对话框.
 */
public class DialogGuessingGuessSuccessFragment extends DialogFragment {
    /**
     * Both fields stay null until onCreate reads the arguments; null and empty values both lead to
     * the error text in onCreateView.
     */
    private String stockCode = null;
    private String stockName = null;

    public DialogGuessingGuessSuccessFragment() {
    }

    /**
     * The values travel in the arguments bundle rather than through a constructor, because the
     * framework recreates fragments with the empty constructor and restores arguments but not
     * fields.
     */
    public static DialogGuessingGuessSuccessFragment newInstance(String stockCode, String stockName) {
        DialogGuessingGuessSuccessFragment dialog = new DialogGuessingGuessSuccessFragment();
        Bundle args = new Bundle();
        args.putString("stockCode", stockCode);
        args.putString("stockName", stockName);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are null only when the fragment was built without newInstance; the fields then
        // stay null and both text views show their error strings.
        if (getArguments() != null) {
            stockCode = getArguments().getString("stockCode");
            stockName = getArguments().getString("stockName");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dg = getDialog();
        // The no-title feature has to be requested before the dialog gets its content, which
        // DialogFragment sets from the view returned here.
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_dialog_guessing_guess_success, container, false);
        TextView textViewStockCode = (TextView) view.findViewById(R.id.guess_success_stock_code);
        // TextUtils.isEmpty treats null and "" alike, so newInstance(null, name) shows the
        // stock_code_get_err text; the name view below follows the same rule.
        if (!TextUtils.isEmpty(stockCode)) {
            textViewStockCode.setText(stockCode);
        } else {
            textViewStockCode.setText(R.string.stock_code_get_err);
        }


        TextView textViewStockName = (TextView) view.findViewById(R.id.guess_success_stock_name);
        if (!TextUtils.isEmpty(stockName)) {
            textViewStockName.setText(stockName);
        } else {
            textViewStockName.setText(R.string.stock_name_get_err);
        }

        // 事件触发关闭窗口，点击按钮、按Back键、点击屏幕.
        Button button = (Button) view.findViewById(R.id.dialog_fragment_close_btn);
        button.setOnClickListener(new GuessingGuessSuccessDismissListener(this));

        setCancelable(true);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
