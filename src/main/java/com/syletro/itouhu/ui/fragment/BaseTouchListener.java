/*
 * Hides the soft keyboard whenever the attached view is touched. Returning false leaves the event
 * unconsumed, so the view still handles it normally.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

final class BaseTouchListener implements View.OnTouchListener {
    final BaseFragment fragment;

    BaseTouchListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final boolean onTouch(View v, MotionEvent event) {
        BaseFragment.hideSoftInput(fragment);
        return false;
    }
}
