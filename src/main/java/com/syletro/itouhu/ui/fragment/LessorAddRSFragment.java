/*
 * Lets a lessor offer a software account for rent. Tapping the brand label is handled by
 * ResetClickListener, the account is typed into accountEdit, and SubmitRentClickListener handles
 * submitting. A result with request code 109 stores the chosen software's id and name in static
 * fields and updates the label. The host must implement AddInfoCallback.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;

/**
 * Lessor填写出租软件界面的Fragment实现
 */
public class LessorAddRSFragment extends BaseFragment {

    final static String TAG = LessorOrderListFragment.class.getSimpleName();

    private TextView brandView;
    EditText accountEdit;
    private Button submitButton;
    private ImageView logoView;
    /**
     * Holds the submit work started from the submit listener.
     */
    AsyncTask<String, Void, Boolean> submitTask = null;

    /**
     * Static, so the picked software and the user id are shared by all instances and outlive any
     * one fragment.
     */
    static String selectedName, selectedAccount;
    /**
     * selectedId stays -1 until a software is picked; accountId is filled from the stored user id
     * in onCreate.
     */
    static int selectedId = -1, accountId;

    AddInfoCallback listener;
    Context context;

    public static LessorAddRSFragment newInstance() {
        return new LessorAddRSFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this.getActivity();
        // Read again on every onCreate, so it follows the currently stored user.
        accountId = AppPrefs.getUserId(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

        final View rootView =
                inflater.inflate(R.layout.fragment_lessor_rs_add, container, false);

        brandView = (TextView) rootView.findViewById(R.id.lessor_init_setting_brand);
        // Tapping the brand label is how a software is picked; the pick comes back as result 109.
        brandView.setOnClickListener(new ResetClickListener(this));

        accountEdit = (EditText) rootView.findViewById(R.id.lessor_init_setting_account_et);
        submitButton = (Button) rootView.findViewById(R.id.software_add_submit_btn);
        submitButton.setOnClickListener(new SubmitRentClickListener(this));

        logoView = (ImageView) rootView.findViewById(R.id.lessor_init_setting_logo);

        setupHideKeyboardOnTouch(rootView.findViewById(R.id.fragment_rs_add_root_view));

        return rootView;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent intent) {

        // Results other than RESULT_OK are ignored completely, including the call to the base
        // class.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 109:

                    // selectedId becomes -1 if the result has no "s_id" extra.
                    selectedId = intent.getIntExtra("s_id", -1);
                    selectedName = intent.getStringExtra("s_nm");

                    // Only the label waits for a non-empty name; the id and name are stored above
                    // either way, so even a result without a name replaces the previous pick.
                    if (selectedName != null && !selectedName.isEmpty()) {
                        brandView.setText(selectedName);
                    }

                    break;
            }

            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AddInfoCallback, or attaching fails with a RuntimeException.
        if (context instanceof AddInfoCallback) {
            listener = (AddInfoCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        // The deprecated Activity overload keeps the same check for platform versions that only
        // call onAttach(Activity).
        super.onAttach(activity);
        if (activity instanceof AddInfoCallback) {
            listener = (AddInfoCallback) activity;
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
