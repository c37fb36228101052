package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.syletro.itouhu.R;

/**
 * The info dialogs (guessing description, rules, VIP service, failed guess): a title, a text and
 * one button that closes the dialog through the subclass's own dismiss listener.
 */
abstract class InfoDialogFragment extends DialogFragment {

    abstract int getTitleId();

    abstract int getMessageId();

    abstract View.OnClickListener createCloseListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_info_text, container, false);
        ((TextView) view.findViewById(R.id.info_dialog_title)).setText(getTitleId());
        ((TextView) view.findViewById(R.id.info_dialog_message)).setText(getMessageId());
        view.findViewById(R.id.info_dialog_close).setOnClickListener(createCloseListener());
        return view;
    }
}
