/*
 * When run, shows or hides the soft keyboard for LiveRoomInteractionFragment, as chosen by the
 * showKeyboard flag given at construction.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class KeyboardToggleRunnable implements Runnable {

	final LiveRoomInteractionFragment fragment;

	@Override
	public final void run() {
		// the fragment may already be detached when this runs
		if (fragment.getActivity() == null)
			return;
		InputMethodManager manager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		// Showing uses toggleSoftInput, which flips the current keyboard state. Hiding needs the
		// window token of the focused view and does nothing without one.
		if (showKeyboard == true) {
			manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else if (fragment.getActivity() == null || fragment.getActivity().getCurrentFocus() == null || fragment.getActivity().getCurrentFocus().getWindowToken() == null)
			return;
		else {
			manager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
		}
	}

	final boolean showKeyboard;

	KeyboardToggleRunnable(LiveRoomInteractionFragment owner, boolean show) {
		fragment = owner;
		showKeyboard = show;
	}
}
