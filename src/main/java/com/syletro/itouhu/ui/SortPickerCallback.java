/*
 * Takes the two indices chosen in the city picker and applies them as the filter of
 * TTeamSortActivity.
 */
package com.syletro.itouhu.ui;

import com.syletro.itouhu.widget.CityPickListener;

final class SortPickerCallback implements CityPickListener {
    private SortPickerClickListener parent;

    SortPickerCallback(SortPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCitySelected(int firstIndex, int secondIndex) {
        parent.activity.pageSize = firstIndex;
        parent.activity.pageIndex = secondIndex;
        // The indices are stored in pageSize and pageIndex, then pick the keyword from
        // filterValues, so (2, 3) selects filterValues[2][3]; the list then reloads.
        parent.activity.keyword = parent.activity.filterValues[parent.activity.pageSize][parent.activity.pageIndex];
        parent.activity.filterText.setText(parent.activity.keyword);
        parent.activity.loadTeams(true);
    }
}
