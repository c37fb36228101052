/*
 * Keeps the multi-select list of good-at positions, where position 0 excludes every other
 * position. The adapter's own list is changed in place, and the adapter is refreshed after each
 * click.
 */
package com.syletro.itouhu.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class GoodAtItemClickListener implements AdapterView.OnItemClickListener {

    final GoodAtActivity activity;

    GoodAtItemClickListener(GoodAtActivity goodAtActivity) {
        activity = goodAtActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<Integer> selectedList = activity.goodAtAdapter.getSelectedPositions();
        if (selectedList.size() > 0) {
            if (position == 0) {
                selectedList.clear();
                selectedList.add(position);
            } else if (selectedList.contains(position)) {
                // remove(int) on a List<Integer> removes by index, so indexOf turns the value into
                // its index; emptying the list falls back to 0, e.g. [3] and a click on 3 give
                // [0].
                selectedList.remove(selectedList.indexOf(position));
                if (selectedList.size() == 0) {
                    selectedList.add(0);
                }
            } else if (selectedList.contains(0)) {
                // Choosing a real item drops 0, e.g. [0] and a click on 3 give [3].
                selectedList.remove(selectedList.indexOf(0));
                selectedList.add(position);
            } else {
                selectedList.add(position);
            }
        } else {
            selectedList.add(position);
        }
        activity.goodAtAdapter.notifyDataSetChanged();
    }
}
