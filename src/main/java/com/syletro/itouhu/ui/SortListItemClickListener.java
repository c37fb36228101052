/*
 * Applies a sort choice picked from the dropdown of TTeamSortActivity, then closes the list.
 */
package com.syletro.itouhu.ui;

import android.view.View;
import android.widget.AdapterView;

final class SortListItemClickListener implements AdapterView.OnItemClickListener {
    private TTeamSortActivity activity;

    SortListItemClickListener(TTeamSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already selected skips the reload and only hides the list.
        if (activity.sortAdapter.getSelectedIndex() != position) {
            activity.sortAdapter.setSelectedIndex(position);
            activity.sortText.setText(activity.sortItems[position]);
            // Positions 0, 1 and 2 set requestOffset to the same number, and any other position
            // falls back to 0, so position 5 gives 0.
            switch (position) {
            case 0:
                activity.requestOffset = 0;
                break;
            case 1:
                activity.requestOffset = 1;
                break;
            case 2:
                activity.requestOffset = 2;
                break;
            default:
                activity.requestOffset = 0;
                break;
            }
            // This is the same loadTeams(true) call that pull-to-refresh makes.
            activity.loadTeams(true);
        }
        activity.sortListView.setVisibility(View.GONE);
    }
}
