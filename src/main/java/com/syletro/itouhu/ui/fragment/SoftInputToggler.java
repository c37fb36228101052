/*
 * Shows or hides the soft keyboard for the moments fragment when run. It does nothing if the
 * fragment has no activity.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.inputmethod.InputMethodManager;

final class SoftInputToggler implements Runnable {
    final MomentsMainFragment fragment;
    final boolean show;

    SoftInputToggler(MomentsMainFragment f, boolean s) {
        this.fragment = f;
        this.show = s;
    }

    @Override
    public final void run() {
        // Nothing is done once the fragment has been detached, because getActivity() is used here
        // directly.
        if (fragment.getActivity() == null) {
            return;
        }
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager ime = (InputMethodManager) fragment.getActivity().getSystemService("input_method");
        if (this.show) {
            // toggleSoftInput toggles rather than forces, with flag 2 being
            // InputMethodManager.HIDE_NOT_ALWAYS.
            ime.toggleSoftInput(0, 2);
        } else if (fragment.getActivity() != null && fragment.getActivity().getCurrentFocus() != null && fragment.getActivity().getCurrentFocus().getWindowToken() != null) {
            ime.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }
}
