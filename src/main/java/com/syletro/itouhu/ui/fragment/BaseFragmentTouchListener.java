/*
 * Hides the soft keyboard for the owning fragment on every touch and returns false, so the touched
 * view still receives and handles the event.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

final class BaseFragmentTouchListener implements View.OnTouchListener {

    final BaseFragment fragment;

    BaseFragmentTouchListener(BaseFragment owner) {
        fragment = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        BaseFragment.hideSoftInput(fragment);
        return false;
    }
}
