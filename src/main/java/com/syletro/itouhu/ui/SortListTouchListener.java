/*
 * Hides the sort dropdown of TTeamSortActivity on any touch of the attached view, and returns
 * false so the touch still goes on to normal handling.
 */
package com.syletro.itouhu.ui;

import android.view.MotionEvent;
import android.view.View;

final class SortListTouchListener implements View.OnTouchListener {
    private TTeamSortActivity activity;

    SortListTouchListener(TTeamSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.sortListView.setVisibility(View.GONE);
        return false;
    }
}
