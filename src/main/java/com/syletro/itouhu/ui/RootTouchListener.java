package com.syletro.itouhu.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Set by BaseActivity.setupRootView on every non-EditText view of the action bar: a touch hides
 * the soft keyboard.
 */
final class RootTouchListener implements View.OnTouchListener {
    final BaseActivity activity;

    RootTouchListener(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns false, so the view still handles the event.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View focus = activity.getCurrentFocus();
        if (focus != null && focus.getWindowToken() != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        return false;
    }
}
