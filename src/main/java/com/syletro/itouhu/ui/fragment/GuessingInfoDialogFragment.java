package com.syletro.itouhu.ui.fragment;

import android.app.Dialog;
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
 * 竞猜的说明类对话框：标题、说明文字和一个关闭按钮.
 */
abstract class GuessingInfoDialogFragment extends DialogFragment {
    private final int titleRes;
    private final int messageRes;

    GuessingInfoDialogFragment(int titleRes, int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    /**
     * The listener that closes this dialog when its button is clicked.
     */
    abstract View.OnClickListener closeListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dg = getDialog();
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_dialog_guessing_info, container, false);
        ((TextView) view.findViewById(R.id.dialog_fragment_title)).setText(titleRes);
        ((TextView) view.findViewById(R.id.dialog_fragment_message)).setText(messageRes);

        // 点击按钮、按Back键、点击屏幕关闭窗口.
        Button button = (Button) view.findViewById(R.id.dialog_fragment_close_btn);
        button.setOnClickListener(closeListener());
        setCancelable(true);

        return view;
    }
}
