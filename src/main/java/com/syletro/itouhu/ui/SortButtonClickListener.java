package com.syletro.itouhu.ui;

import android.view.View;

final class SortButtonClickListener implements View.OnClickListener {
    private TTeamSortActivity activity;

    SortButtonClickListener(TTeamSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every click only calls handleBack; the clicked view is ignored.
        activity.handleBack();
    }
}
