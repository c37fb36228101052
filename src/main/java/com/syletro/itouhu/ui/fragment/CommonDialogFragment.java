/*
 * Title-less dialog that shows one icon, one message and a confirm button, all taken from the
 * bundle given to newInstance. onCreate reads the two argument keys into fields, and onCreateView
 * inflates the layout and fills the views from those fields.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletro.itouhu.R;

public final class CommonDialogFragment extends DialogFragment {
    private String message;
    private int iconRes;
    private Context activity;
    private TextView messageView;
    private ImageView iconView;
    private Button confirmButton;

    public static CommonDialogFragment newInstance(final Bundle args) {
        final CommonDialogFragment fragment = new CommonDialogFragment();
        // The arguments are copied into a new Bundle, so later puts or removes on the caller's
        // bundle do not reach this fragment.
        fragment.setArguments(new Bundle(args));

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = getActivity();

        if (getArguments() != null) {
            // A missing icon key reads as 0, which getDrawable rejects with
            // Resources.NotFoundException in onCreateView, so callers must supply a drawable id.
            iconRes = getArguments().getInt("fragment_dialog_icon");
            message = getArguments().getString("fragment_dialog_message");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Requested here, before the inflated view becomes the dialog's content, since a window
        // feature must be set before that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View view = inflater.inflate(R.layout.fragment_common_dialog, container, false);
        messageView = (TextView) view.findViewById(R.id.fragment_dialog_message);
        iconView = (ImageView) view.findViewById(R.id.fragment_dialog_icon);
        confirmButton = (Button) view.findViewById(R.id.fragment_dialog_button);

        // init info
        iconView.setImageDrawable(activity.getResources().getDrawable(iconRes));
        messageView.setText(message);
        confirmButton.setOnClickListener(new DismissClickListener(this));

        // The back key can cancel the dialog.
        setCancelable(true);

        return view;
    }

    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
