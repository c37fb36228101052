/*
 * Shows a dialog for entering a guess. newInstance packs the user id, guessing id and stock code
 * into arguments, and onCreate reads them back and derives a code prefix. onCreateView shows that
 * prefix beside the input box and wires the commit button to a GuessingSubmitClickListener built
 * with this fragment. The host must implement GuessingSubmitCallback, which is held in listener
 * while the fragment is attached.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ItouhuApplication;

/**
 * Dialog fragment for submitting a guess
 */

public class DialogGuessingGuessFragment extends DialogFragment {

    /** user id */
    int userId;
    /** guessing activity id and stock code */
    int guessId;
    String stockCode;

    private String stockCodeArg;
    String codePrefix;

    /** guess input box */
    EditText guessEdit = null;
    private TextView codePrefixView;
    private Button commitButton;

    /** fragment communication callback interface */
    GuessingSubmitCallback listener;
    /** context from which guessing submit dialog is invoked */
    Context hostActivity;

    /** application instance */
    private static ItouhuApplication app = null;

    /**
     * Create a dialog fragment with the given user id, guessing id and stock code
     */
    public static DialogGuessingGuessFragment newInstance(int userId,
                                                          int guessId,
                                                          String stockCode) {

        // Create the fragment through this factory rather than the constructor, since onCreate
        // fills the ids and prefix only from arguments. With no arguments, both ids stay 0 and
        // codePrefix stays null.
        DialogGuessingGuessFragment fragment = new DialogGuessingGuessFragment();
        Bundle args = new Bundle();
        // The keys u_id, id and stock_code must match the ones onCreate reads.
        args.putInt("u_id", userId);
        args.putInt("id", guessId);
        args.putString("stock_code", stockCode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();

        if (getArguments() != null) {
            userId = getArguments().getInt("u_id");
            guessId = getArguments().getInt("id");
            stockCodeArg = getArguments().getString("stock_code");

            if (!TextUtils.isEmpty(stockCodeArg)) {
                // The prefix drops the last two characters of the stock code, so "600519" becomes
                // "6005". A null or empty code falls back to 8888.
                codePrefix = stockCodeArg.substring(0, stockCodeArg.length() - 2);
            }
            else {
                codePrefix = "8888";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Hide the dialog title bar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_dialog_moments_guess, container, false);

        // initialize guessing commit UI action items
        guessEdit = (EditText)view.findViewById(R.id.guessing_edittext);
        // codePrefixView and commitButton are bound only here, so they are null before
        // onCreateView runs.
        codePrefixView = (TextView)view.findViewById(R.id.guessing_code_prefix);
        codePrefixView.setText(codePrefix);
        // app is static, so every instance shares it, and it holds the value set by the most
        // recent view creation.
        app = (ItouhuApplication)getActivity().getApplication();

        commitButton = (Button)view.findViewById(R.id.commit_btn);
        commitButton.setOnClickListener(new GuessingSubmitClickListener(this));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // As in the other overload, a host without GuessingSubmitCallback makes attaching throw a
        // RuntimeException.
        if (context instanceof GuessingSubmitCallback) {
            listener = (GuessingSubmitCallback)context;
        }
        else {
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof GuessingSubmitCallback) {
            listener = (GuessingSubmitCallback)activity;
        }
        else {
            throw new RuntimeException(
                    activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // listener is cleared on detach so the fragment keeps no reference to a host it has left.
        listener = null;
    }
}
