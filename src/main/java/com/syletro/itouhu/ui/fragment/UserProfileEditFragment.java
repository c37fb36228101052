/*
 * Single-line profile field editor. newInstance stores the field type and initial value in the
 * arguments Bundle, and onCreate reads them back. onCreateView then either shows the value or
 * picks a hint from the type. The submit button gets a ProfileSaveClickListener that receives this
 * fragment.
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

/**
 * Single-line editor for one profile field. The host must implement ProfileUpdateListener, and
 * attaching to any other host throws.
 */
public class UserProfileEditFragment extends BaseFragment {
    static final String TAG = UserProfileEditFragment.class.getSimpleName();
    private static final String ARG_TYPE = "profile_type";
    private static final String ARG_VALUE = "profile_init_value";
    /**
     * Field type from the arguments: 0 selects the nickname hint, 4 the career hint, and any other
     * value leaves no hint. It stays 0 when no arguments were set, which gives the nickname hint.
     */
    int profileType;
    private String initValue;
    /**
     * Package-private, like listener, context and task, so other classes in this package that hold
     * the fragment can reach it.
     */
    EditText editText;
    private Button submitButton;
    ProfileUpdateListener listener;
    Context context;
    AsyncTask<Void, Void, Boolean> task = null;

    public UserProfileEditFragment() {
        // Required empty public constructor
    }

    /**
     * Keeping the values in the arguments lets them survive the platform re-creating the fragment
     * through the empty constructor.
     */
    public static UserProfileEditFragment newInstance(int profileType, String initValue) {
        UserProfileEditFragment fragment = new UserProfileEditFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, profileType);
        args.putString(ARG_VALUE, initValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            profileType = getArguments().getInt(ARG_TYPE);
            initValue = getArguments().getString(ARG_VALUE);
        }
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile_edit, container, false);
        editText = (EditText) view.findViewById(R.id.user_profile_edit_text_et);
        submitButton = (Button)view.findViewById(R.id.user_profile_edit_text_submit_btn);

        editText.setMaxLines(1);
        editText.setSingleLine();

        // A non-empty initial value is shown as text and no hint is set; a null or empty value
        // falls through to the type-based hint.
        if (initValue != null && !initValue.isEmpty()) {
            editText.setText(initValue);
        }else{
            if (profileType == 0) {
                editText.setHint(R.string.hint_user_info_edit_text_nickname);
            } else if (profileType == 4) {
                editText.setHint(R.string.hint_user_info_edit_text_career);
            }
        }

        // 给“确定”按钮设置监听器
        submitButton.setOnClickListener(new ProfileSaveClickListener(this));


        // 设置隐藏键盘
        setupHideKeyboardOnTouch(view.findViewById(R.id.fragment_user_profile_edit_root_view));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProfileUpdateListener) {
            listener = (ProfileUpdateListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ProfileUpdateListener) {
            listener = (ProfileUpdateListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached host is no longer referenced; any code using listener after this
        // sees null.
        listener = null;
    }
}
