/*
 * Toggles the sort dropdown of TTeamSortActivity. A visible list is hidden; otherwise a new
 * DropdownListAdapter over sortItems is built, with requestOffset as its third argument, and the
 * list is shown.
 */
package com.syletro.itouhu.ui;

import android.view.View;

import com.syletro.itouhu.ui.adapter.DropdownListAdapter;

import java.util.Arrays;

final class SortDropdownClickListener implements View.OnClickListener {
    private TTeamSortActivity activity;

    SortDropdownClickListener(TTeamSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sortListView.getVisibility() == View.VISIBLE) {
            activity.sortListView.setVisibility(View.GONE);
        } else {
            // The adapter is rebuilt each time the list opens, so it always gets the current
            // requestOffset.
            activity.sortAdapter = new DropdownListAdapter(activity.context, Arrays.asList(activity.sortItems), activity.requestOffset);
            activity.sortListView.setAdapter(activity.sortAdapter);
            activity.sortListView.setVisibility(View.VISIBLE);
        }
    }
}
