/*
 * Applies a sort choice from the dropdown menu. Picking a different row updates the adapter's
 * highlight, the menu label and activity.sortMode, then reloads with loadLivers(true). Tapping the
 * row that is already selected only closes the menu.
 */
package com.syletro.itouhu.ui;

import android.view.View;
import android.widget.AdapterView;

final class FilterItemClickListener implements AdapterView.OnItemClickListener {

	final String[] items;
	final com.syletro.itouhu.ui.adapter.DropdownListAdapter adapter;
	final LiverCollectionActivity activity;

	public FilterItemClickListener(LiverCollectionActivity activity, com.syletro.itouhu.ui.adapter.DropdownListAdapter adapter, String[] items) {
		this.activity = activity;
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter.getSelectedIndex() != position) {
			adapter.setSelectedIndex(position);
			activity.dropDownMenu.setSelectedText(items[position]);

			// Rows 0 to 2 set sortMode to the same number as the row; any other row falls back to
			// 0.
			switch (position) {
			case 0:
				activity.sortMode = 0;
				break;
			case 1:
				activity.sortMode = 1;
				break;
			case 2:
				activity.sortMode = 2;
				break;
			default:
				activity.sortMode = 0;
				break;
			}

			activity.loadLivers(true);
		}
		// Runs for both new and repeated picks, so the menu closes either way.
		activity.dropDownMenu.dismiss();
	}
}
