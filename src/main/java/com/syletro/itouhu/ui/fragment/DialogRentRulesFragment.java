/*
 * Read-only dialog that shows three unit prices. newInstance copies the caller's bundle into the
 * arguments, and onCreate reads three ints from it. onCreateView formats each int divided by 100
 * through the text_amount string. It then wires the button to a listener holding this fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syletro.itouhu.R;

/**
 * 租赁规则提示对话框, 显示日、周、月单价.
 */
public class DialogRentRulesFragment extends DialogFragment {
    /**
     * Prices arrive as whole ints that onCreateView divides by 100; a missing key reads as 0 and
     * displays as a zero amount.
     */
    private int dayPrice;
    private int weekPrice;
    private int monthPrice;
    private Context activity;

    public DialogRentRulesFragment() {
    }

    public static DialogRentRulesFragment newInstance(Bundle bundle) {
        DialogRentRulesFragment dialog = new DialogRentRulesFragment();
        // The copy keeps later changes to the caller's bundle from reaching the arguments.
        Bundle args = new Bundle(bundle);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for onCreateView, which needs it to load the amount format string.
        activity = getActivity();
        if (getArguments() != null) {
            dayPrice = getArguments().getInt("s_upd");
            weekPrice = getArguments().getInt("s_upw");
            monthPrice = getArguments().getInt("s_upm");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dg = getDialog();
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_dialog_rent_rules, container, false);

        // Init the prices.
        TextView textViewDay = (TextView) view.findViewById(R.id.rent_rules_uprice_day);
        TextView textViewWeek = (TextView) view.findViewById(R.id.rent_rules_uprice_week);
        TextView textViewMonth = (TextView) view.findViewById(R.id.rent_rules_uprice_month);

        // Dividing by 100.0 gives the format a double, so a stored 1250 becomes 12.5; int division
        // would drop the fraction.
        textViewDay.setText(String.format(activity.getResources().getString(R.string.text_amount), dayPrice / 100.0));
        textViewWeek.setText(String.format(activity.getResources().getString(R.string.text_amount), weekPrice / 100.0));
        textViewMonth.setText(String.format(activity.getResources().getString(R.string.text_amount), monthPrice / 100.0));

        // 事件触发关闭窗口，点击按钮、按Back键、点击屏幕.
        Button button = (Button) view.findViewById(R.id.rent_rules_btn);
        button.setOnClickListener(new RentRulesDismissListener(this));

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
