/*
 * Keeps the selection of a multi-select grid in which position 0 means all. Tapping 0 leaves only
 * 0 selected, tapping any other item adds or removes it and drops 0, and an emptied selection
 * returns to 0. The list from getSelectedPositions is changed in place, then the adapter is told
 * to redraw. For example, [0] then tapping 2 gives [2], tapping 4 gives [2, 4], and tapping 0
 * gives [0].
 */
package com.syletro.itouhu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.ui.adapter.GridSelectAdapter;

import java.util.List;

final class ToggleSelectItemListenerB implements AdapterView.OnItemClickListener {

	final LiverCollectionActivity activity;
	final GridSelectAdapter adapter;

	public ToggleSelectItemListenerB(LiverCollectionActivity activity, GridSelectAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<Integer> selectedPositions = adapter.getSelectedPositions();
		// update selected positions
		if (selectedPositions.size() > 0) {
			if (position == 0) {
				// remove all other and select 0
				selectedPositions.clear();
				selectedPositions.add(position);
			} else {
				// toggle selected
				if (selectedPositions.contains(position)) {
					// deselect
					selectedPositions.remove(selectedPositions.indexOf(position));
					// at least one selected
					if (selectedPositions.size() == 0) {
						selectedPositions.add(0);
					}
				} else {
					// indexOf converts the value to an index, because remove(int) on a
					// List<Integer> removes by position and remove(0) would drop whichever entry
					// is first.
					if (selectedPositions.contains(0)) {
						// remove 0 implicitly
						selectedPositions.remove(selectedPositions.indexOf(0));
					}
					selectedPositions.add(position);
				}
			}
		} else {
			// When nothing is selected, the tapped position is added directly, even if it is 0.
			selectedPositions.add(position);
		}
		// notify changes
		adapter.notifyDataSetChanged();
	}

}
