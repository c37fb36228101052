/*
 * Dialog form of the six-box payment password entry. initViews binds a title, six digit TextViews,
 * an EditText and a forget-password link from the given layout, sets the pay-password title, and
 * attaches PasswordTextWatcher2 to the EditText. It then focuses the EditText and forces the soft
 * keyboard open. onPasswordComplete is an empty hook for subclasses.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syletro.itouhu.R;

public class BasePasswordDialogFragment extends DialogFragment {

    private static final String TAG = BasePasswordDialogFragment.class.getSimpleName();

    /**
     * Exactly six boxes, filled from the ids input_passwd_text_view1 to input_passwd_text_view6 in
     * order.
     */
    TextView[] passwordViews;
    EditText passwordInput;
    StringBuilder passwordBuilder;
    String password;

    private TextView titleText;
    private TextView descText;
    private TextView forgetPasswordView;

    private Context context;

    public final TextView getForgetPasswordView() {
        return forgetPasswordView;
    }

    /**
     * The view must hold all the input_passwd ids used below. The description is always hidden and
     * the forget link starts hidden, but getForgetPasswordView lets callers show it.
     */
    public final void initViews(Context context, View view) {
        this.context = context;
        titleText = (TextView) view.findViewById(R.id.input_passwd_tips_title);
        descText = (TextView) view.findViewById(R.id.input_passwd_tips_desc);
        passwordInput = (EditText) view.findViewById(R.id.input_passwd_et);
        passwordViews = new TextView[6];
        passwordViews[0] = (TextView) view.findViewById(R.id.input_passwd_text_view1);
        passwordViews[1] = (TextView) view.findViewById(R.id.input_passwd_text_view2);
        passwordViews[2] = (TextView) view.findViewById(R.id.input_passwd_text_view3);
        passwordViews[3] = (TextView) view.findViewById(R.id.input_passwd_text_view4);
        passwordViews[4] = (TextView) view.findViewById(R.id.input_passwd_text_view5);
        passwordViews[5] = (TextView) view.findViewById(R.id.input_passwd_text_view6);
        forgetPasswordView = (TextView) view.findViewById(R.id.input_passwd_forget_passwd);
        titleText.setText(getString(R.string.tips_wallet_input_pay_passwd_title));
        descText.setVisibility(View.GONE);
        passwordBuilder = new StringBuilder();
        passwordInput.addTextChangedListener(new PasswordTextWatcher2(this));
        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
        passwordInput.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) passwordInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard without a user tap; because the call is a toggle, it can
        // close a keyboard that is already showing.
        inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        forgetPasswordView.setVisibility(View.GONE);
    }

    public void onPasswordComplete(String password) {

    }
}
