/*
 * Common base for the app's support-library fragments. It hides the soft keyboard when the user
 * touches outside text fields, checks network and login state before actions, shows either a
 * loading dialog or an in-layout loading view, and reports page resume and pause to Baidu
 * StatService. The check methods signal failure through the hooks onNetworkUnavailable and
 * onLoginRequired, and onLoginSuccess follows a successful login. These hooks do nothing here, so
 * subclasses decide the reaction. At most one LoadingDialog is held in loadingDialog, and showing
 * a new one cancels the old.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.UserLoginRegisterActivity;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.CustomToast;
import com.syletro.itouhu.widget.LoadingDialog;

public class BaseFragment extends Fragment {

    LoadingDialog loadingDialog;
    private RelativeLayout loadingLayout;
    private ImageView loadingImage;
    private TextView loadingText;

    /**
     * Hides the keyboard from the window of the currently focused view. It calls onInputHidden
     * only when such a focus with a window token exists; otherwise nothing happens.
     */
    static void hideSoftInput(BaseFragment fragment) {
        InputMethodManager inputManager = (InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (fragment.getActivity() != null && fragment.getActivity().getCurrentFocus() != null
                && fragment.getActivity().getCurrentFocus().getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
            fragment.onInputHidden();
        }
    }

    /**
     * Called once on a root view, this reaches every descendant depth first, so views added to the
     * tree later get no listener.
     */
    public final void setupHideKeyboardOnTouch(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new BaseTouchListener(this));
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupHideKeyboardOnTouch(innerView);
            }
        }
    }

    /**
     * A view whose id is in exceptIds is skipped together with its whole subtree, because the
     * return comes before the recursion; a container listed there leaves all its children without
     * a listener.
     */
    public final void setupHideKeyboardOnTouchExcept(View view, int[] exceptIds) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            for (int exceptId : exceptIds) {
                if (view.getId() == exceptId) {
                    return;
                }
            }
            view.setOnTouchListener(new BaseFragmentTouchListener(this));
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupHideKeyboardOnTouchExcept(innerView, exceptIds);
            }
        }
    }

    /**
     * Hook run after hideSoftInput has actually hidden the keyboard; empty here.
     */
    public void onInputHidden() {
    }

    /**
     * Returns true only when the network is up and NetworkUtils.isWithin30Days accepts the stored
     * user id. An expired session shows a message and opens UserLoginRegisterActivity for request
     * 8888, whose OK result reaches onLoginSuccess. No network shows a message and calls
     * onNetworkUnavailable.
     */
    public final boolean checkLoginAndNetwork(Context context) {
        boolean bool = false;
        if (NetworkUtils.isNetworkConnected(context)) {
            int userId = AppPrefs.getUserId(context);
            if (!NetworkUtils.isWithin30Days(context, userId)) {
                ToastHelper.showMessage(context, context.getString(R.string
                        .toast_error_user_not_login));
                Intent loginIntent = new Intent(context, UserLoginRegisterActivity.class);
                startActivityForResult(loginIntent, 8888);
            } else {
                bool = true;
            }
        } else {
            ToastHelper.showMessage(context, context.getString(R.string
                    .toast_error_network_unreachable));
            onNetworkUnavailable();
        }
        return bool;
    }

    /**
     * Same checks as checkLoginAndNetwork, but failures use CustomToast and leave the login step
     * to onLoginRequired instead of starting the login screen.
     */
    public final boolean checkLoginAndNetworkWithToast(Context context) {
        boolean bool = false;
        if (NetworkUtils.isNetworkConnected(context)) {
            if (!NetworkUtils.isWithin30Days(context, AppPrefs.getUserId(context))) {
                CustomToast.makeText(context, context.getString(R.string
                        .toast_error_user_not_login)).show();
                onLoginRequired();
            } else {
                bool = true;
            }
        } else {
            CustomToast.makeText(context, context.getString(R.string.toast_error_network_unreachable)
            ).show();
            onNetworkUnavailable();
        }
        return bool;
    }

    /**
     * Adds one check first: a user id of zero or below calls onLoginRequired with no message. Only
     * an id above zero reaches the 30-day check, which uses its own message string.
     */
    public final boolean checkUserSession(Context context) {
        boolean bool = false;
        if (NetworkUtils.isNetworkConnected(context)) {
            if (AppPrefs.getUserId(context) <= 0) {
                onLoginRequired();
            } else if (!NetworkUtils.isWithin30Days(context, AppPrefs.getUserId(context))) {
                CustomToast.makeText(context, context.getString(R.string
                        .toast_error_user_not_login_1)).show();
                onLoginRequired();
            } else {
                bool = true;
            }
        } else {
            CustomToast.makeText(context, context.getString(R.string.toast_error_network_unreachable)
            ).show();
            onNetworkUnavailable();
        }
        return bool;
    }

    public void onNetworkUnavailable() {

    }

    public void onLoginRequired() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 8888 is handled here, so subclasses that override this
        // without calling super never reach onLoginSuccess.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 8888:
                    onLoginSuccess();
                    break;
                default:
                    break;
            }
        }
    }

    public void onLoginSuccess() {

    }

    /**
     * A msg of 0 means no text and uses the plain LoadingDialog; any other value is read as a
     * string resource id. A dialog already held is stopped and cancelled first, so only the newest
     * one is referenced.
     */
    public final void showLoadingDialog(Context context, int msg) {
        if (loadingDialog != null) {
            loadingDialog.stopAnimation();
            loadingDialog.cancel();
        }
        if (msg != 0) {
            getActivity();
            String desc = context.getString(msg);
            loadingDialog = new LoadingDialog(context, desc);
        } else {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }

    public final void showDefaultLoadingDialog(Context context) {
        if (loadingDialog != null) {
            loadingDialog.stopAnimation();
            loadingDialog.cancel();
        }
        getActivity();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
    }

    /**
     * Stops, cancels, dismisses and forgets the dialog; a second call does nothing because the
     * field is then null.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.stopAnimation();
            loadingDialog.cancel();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The given view must contain loading_layout, loading_image and loading_text, and the image's
     * drawable must be an AnimationDrawable or the cast fails; the found views are kept for
     * hideLoading.
     */
    public final void showLoading(View view, String tips) {
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        loadingImage = (ImageView) view.findViewById(R.id.loading_image);
        loadingText = (TextView) view.findViewById(R.id.loading_text);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();
        loadingText.setText(tips);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The null checks make this do nothing if showLoading never ran.
     */
    public final void hideLoading() {
        if (loadingImage != null) {
            loadingImage.clearAnimation();
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this page's resume to Baidu StatService, paired with the pause report in
        // onPause.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
