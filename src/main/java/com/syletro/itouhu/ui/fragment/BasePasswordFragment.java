/*
 * Full-screen base for payment password entry with six digit boxes fed by an EditText.
 * setupSetPasswordView and setupPasswordView both store the context and call initViews. The first
 * passes the set-password title and description; the second passes a caller's title and no
 * description. initViews attaches PasswordTextWatcher, focuses the input and forces the keyboard
 * open. clearPassword resets everything for another attempt, and onPasswordEntered is an empty
 * hook for subclasses.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syletro.itouhu.R;

public class BasePasswordFragment extends BaseFragment {

    private static final String TAG = BasePasswordFragment.class.getSimpleName();

    TextView[] passwordViews;
    EditText passwordInput;
    StringBuilder passwordBuilder;
    String password;

    private TextView titleText;
    private TextView descText;
    private TextView forgetPasswordView;

    private Context context;

    /**
     * Together with the next two getters, this exposes the views set up in initViews; each returns
     * null before setup.
     */
    public final EditText getPasswordInput() {
        return passwordInput;
    }

    public final TextView getForgetPasswordView() {
        return forgetPasswordView;
    }

    public final TextView getTitleView() {
        return titleText;
    }

    /**
     * Requires initViews to have run, since it uses the six boxes and passwordBuilder. It resets
     * the boxes, the input and both stored forms of the password, leaving the cursor at position
     * 0.
     */
    public final void clearPassword() {
        for (int i = 0; i < 6; i++) {
            passwordViews[i].setText("");
        }
        passwordInput.setText("");
        passwordInput.setSelection(0);
        password = "";
        passwordBuilder.delete(0, passwordBuilder.length());
    }

    private void initViews(View view, int titleRes, int descRes) {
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
        titleText.setText(getString(titleRes));
        // Only a positive resource id shows the description; setupPasswordView passes -1 to hide
        // it.
        if (descRes > 0) {
            descText.setText(getString(descRes));
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }
        passwordBuilder = new StringBuilder();
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
        passwordInput.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) passwordInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard without a user tap; as a toggle, it can close one that is
        // already showing.
        inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        forgetPasswordView.setVisibility(View.GONE);
    }

    /**
     * Uses the fixed set-pay-password title and description resources.
     */
    public final void setupSetPasswordView(Context context, View view) {
        this.context = context;
        initViews(view, R.string.tips_wallet_set_pay_passwd_title,
                R.string.tips_wallet_set_pay_passwd_desc);
    }

    /**
     * titleRes is a string resource id that is resolved with getString inside initViews.
     */
    public final void setupPasswordView(Context context, View view, int titleRes) {
        this.context = context;
        initViews(view, titleRes, -1);
    }

    public void onPasswordEntered(String password) {

    }
}
