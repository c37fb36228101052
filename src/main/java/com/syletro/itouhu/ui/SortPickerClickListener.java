/*
 * Opens the filter picker dialog for TTeamSortActivity, first hiding the sort dropdown if it is
 * showing.
 */
package com.syletro.itouhu.ui;

import android.view.View;

import com.syletro.itouhu.widget.CityPickerDialog;

final class SortPickerClickListener implements View.OnClickListener {
    final TTeamSortActivity activity;

    SortPickerClickListener(TTeamSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sortListView.getVisibility() == View.VISIBLE) {
            activity.sortListView.setVisibility(View.GONE);
        }
        // A new dialog is built on each click and seeded with the stored pageSize and pageIndex,
        // so it opens on the previous choice; its callback reaches the activity through this
        // listener's activity field.
        activity.filterMenu = new CityPickerDialog(activity.context, new SortPickerCallback(this), activity.provinceNames, activity.filterValues, activity.pageSize, activity.pageIndex);
        activity.filterMenu.show();
    }
}
