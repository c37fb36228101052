/*
 * Edits or deletes a rent record the lessor has already published. The arguments give the record
 * id, software id and name, and username; these fill the name label and the username field. The
 * save and delete buttons pass this fragment to SaveClickListener and DeleteClickListener, and
 * saveTask and deleteTask hold their work. Tapping the name row asks the host to pick another
 * software, and result 109 replaces the shown and stored software. The host must implement
 * EditCallback.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;

/**
 * 编辑、删除已发布出租请求的界面控制器
 */
public class LessorEditRSFragment extends BaseFragment {

    final static String TAG = LessorEditRSFragment.class.getSimpleName();

    private RelativeLayout nameLayout;
    private TextView nameView;
    EditText usernameEdit;
    private Button saveButton, deleteButton;

    /**
     * One task field per action, so a save and a delete are tracked separately.
     */
    AsyncTask<String, Void, Boolean> saveTask = null, deleteTask = null;
    Context context;

    /**
     * All four fields come from the arguments in onCreate. A missing int key leaves 0 and a
     * missing string leaves null.
     */
    int softwareId, rsId;
    String softwareName, username;

    EditCallback listener;

    public static LessorEditRSFragment newInstance(Bundle args) {
        final LessorEditRSFragment fragment = new LessorEditRSFragment();
        // The bundle is used as given. It should carry "rs_id", "s_id", "s_nm" and "o_sun" for
        // onCreate.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rsId = getArguments().getInt("rs_id");
            softwareId = getArguments().getInt("s_id");
            softwareName = getArguments().getString("s_nm");
            username = getArguments().getString("o_sun");
        }

        context = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_lessor_rs_edit,
                container, false);

        nameLayout = (RelativeLayout) rootView.findViewById(R.id.software_edit_name_layout);
        // Another software is picked through the host, which forwards result 109 back here.
        nameLayout.setOnClickListener(v -> ((AddInfoCallback) context).onReset());

        nameView = (TextView) rootView.findViewById(R.id.software_edit_name);
        nameView.setText(softwareName);

        usernameEdit = (EditText) rootView.findViewById(R.id.software_edit_username);
        // The username field starts with the stored username; SaveClickListener reads the edited
        // value from usernameEdit.
        usernameEdit.setText(username);

        saveButton = (Button) rootView.findViewById(R.id.software_edit_save_btn);
        deleteButton = (Button) rootView.findViewById(R.id.software_edit_delete_btn);

        saveButton.setOnClickListener(new SaveClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));

        setupHideKeyboardOnTouch(rootView.findViewById(R.id.fragment_rs_edit_root_view));
        return rootView;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent intent) {

        // Non-OK results are ignored, and the base class is not called for them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 109:

                    int tempId = intent.getIntExtra("s_id", -1);
                    String tempName = intent.getStringExtra("s_nm");

                    // A result is applied only when it has a non-empty name; the id and name then
                    // change together. A result with no extras (id -1, name null) leaves the
                    // previous software in place.
                    if (tempName != null && !tempName.isEmpty()) {
                        nameView.setText(tempName);
                        softwareId = tempId;
                        softwareName = tempName;
                    }

                    break;
            }

            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement EditCallback, or attaching fails with a RuntimeException.
        if (context instanceof EditCallback) {
            listener = (EditCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The deprecated Activity overload keeps the same check for platform versions that only
        // call onAttach(Activity).
        if (activity instanceof EditCallback) {
            listener = (EditCallback) activity;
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
