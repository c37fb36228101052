/*
 * Edits the user's career title in a single-line field, showing the stored title as the hint. A
 * CareerEditClickListener built with this fragment handles the submit tap, and the host must
 * implement CareerMarker or attaching throws.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;

/**
 * 用户修改个人资料
 */

public class UserEditCareerFragment extends BaseFragment {

    private static final String TAG = UserEditCareerFragment.class.getSimpleName();
    Context context;
    EditText careerEdit;
    private Button submitButton;
    private CareerMarker careerListener;

    public UserEditCareerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewRoot = inflater.inflate(R.layout.fragment_user_profile_edit, container, false);

        careerEdit = (EditText) viewRoot.findViewById(R.id.user_profile_edit_text_et);
        submitButton = (Button) viewRoot.findViewById(R.id.user_profile_edit_text_submit_btn);

        // Together these keep the career title to one line.
        careerEdit.setMaxLines(1);
        careerEdit.setSingleLine();
        String careerTitle = AppPrefs.getLiverCareerTitle(context);
        // Only an empty stored title falls back to the default hint. Any other value, null
        // included, is used as the hint as it is.
        if ("".equals(careerTitle)) {
            careerEdit.setHint(R.string.hint_user_info_edit_text_career);
        } else {
            careerEdit.setHint(careerTitle);
        }

        submitButton.setOnClickListener(new CareerEditClickListener(this));
        setupHideKeyboardOnTouch(viewRoot.findViewById(R.id.fragment_user_profile_edit_root_view));
        return viewRoot;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads apply the same check, so the listener is set whichever one the
        // framework calls.
        if (context instanceof CareerMarker) {
            careerListener = (CareerMarker) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CareerMarker) {
            careerListener = (CareerMarker) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        careerListener = null;
    }

    AsyncTask<Void, Void, Boolean> submitTask = null;
}
