/*
 * Edits the current user's brief. The text is prefilled from stored preferences, and the submit
 * listener is wired to a save button that lives in the host activity's own layout. The host must
 * implement UpdateCallback, otherwise attaching throws.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;

public class LiverBriefFragment extends BaseFragment {
    static final String TAG = LiverBriefFragment.class.getSimpleName();

    EditText briefEdit;
    public Button saveButton;

    String brief;
    Context activity;
    UpdateCallback listener;
    AsyncTask<String, Integer, Boolean> saveTask = null;

    public static LiverBriefFragment newInstance() {
        return new LiverBriefFragment();
    }

    public LiverBriefFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored in onCreate, so it is still null during onAttach and is only valid from onCreate
        // onward.
        activity = getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_user_brief_edit, container, false);
        briefEdit = (EditText) view.findViewById(R.id.user_brief_edit_text);
        // The box is filled only when a non-empty brief is stored, so an empty or missing brief
        // leaves the layout's default text.
        String profile = AppPrefs.getUserBrief(activity);
        if (!TextUtils.isEmpty(profile)) {
            briefEdit.setText(profile);
        }
        // Looked up in the activity's view hierarchy rather than the inflated view. The activity
        // layout must contain ab_right_btn, or the next line throws.
        saveButton = (Button) getActivity().findViewById(R.id.ab_right_btn);
        saveButton.setOnClickListener(new LiverBriefSubmitListener(this));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads set the listener or throw, so the fragment can only live in a host
        // implementing UpdateCallback.
        if (context instanceof UpdateCallback) {
            listener = (UpdateCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof UpdateCallback) {
            listener = (UpdateCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

}
