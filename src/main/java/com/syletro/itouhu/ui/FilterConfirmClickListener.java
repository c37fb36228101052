/*
 * Turns the three grid selections of the filter panel into filter strings on
 * LiverCollectionActivity, then reloads the liver list. Each grid is handled the same way. If
 * position 0 or every item is selected, that filter is cleared to null; otherwise the chosen
 * values are joined with '-'. The good-at and career filters join the selected item texts, while
 * the role filter joins the selected positions as numbers. All three activity fields are written
 * before loadLivers(true) is called.
 */
package com.syletro.itouhu.ui;

import android.view.View;

import com.syletro.itouhu.ui.adapter.GridSelectAdapter;

import java.util.List;

final class FilterConfirmClickListener implements View.OnClickListener {

	final LiverCollectionActivity activity;
	/**
	 * These adapters are only read here; their selections are left as they are.
	 */
	final GridSelectAdapter goodAtAdapter;
	final GridSelectAdapter careerAdapter;
	final GridSelectAdapter roleAdapter;

	public FilterConfirmClickListener(LiverCollectionActivity activity, GridSelectAdapter goodAtAdapter,
			GridSelectAdapter careerAdapter, GridSelectAdapter roleAdapter) {
		this.activity = activity;
		this.goodAtAdapter = goodAtAdapter;
		this.careerAdapter = careerAdapter;
		this.roleAdapter = roleAdapter;
	}

	@Override
	public final void onClick(View v) {

		StringBuilder goodAtFilter = new StringBuilder();
		StringBuilder careerFilter = new StringBuilder();
		StringBuilder roleFilter = new StringBuilder();
		// formatted parameters, seperated by '-'
		// good at filter
		if (goodAtAdapter.getSelectedPositions().contains(0)) {
			// All good at
			activity.filterGoodAt = null;
		} else {
			List<String> goodAtItems = goodAtAdapter.getSelectedItems();
			if (goodAtItems != null && goodAtItems.size() > 0) {
				// Selecting every entry except position 0 counts as all. For example, 5 entries
				// with positions 1 to 4 selected gives size 4 == 5 - 1, so the filter is cleared.
				if (goodAtItems.size() == goodAtAdapter.getCount() - 1) {
					activity.filterGoodAt = null;
				} else {
					for (String item : goodAtItems) {
						goodAtFilter.append(item);
						goodAtFilter.append("-");
					}
					// Drops the trailing '-': items A and B build "A-B-", and "A-B" is stored.
					activity.filterGoodAt = goodAtFilter.substring(0, goodAtFilter.length() - 1);
				}
			} else {
				activity.filterGoodAt = null;
			}
		}
		// career filter
		if (careerAdapter.getSelectedPositions().contains(0)) {
			// All careers
			activity.filterCareer = null;
		} else {
			List<String> careerItems = careerAdapter.getSelectedItems();
			if (careerItems != null && careerItems.size() > 0) {
				if (careerItems.size() == careerAdapter.getCount() - 1) {
					activity.filterCareer = null;
				} else {
					for (String item : careerItems) {
						careerFilter.append(item);
						careerFilter.append("-");
					}
					activity.filterCareer = careerFilter.substring(0, careerFilter.length() - 1);
				}
			} else {
				activity.filterCareer = null;
			}
		}
		// role filter
		if (roleAdapter.getSelectedPositions().contains(0)) {
			// All roles
			activity.filterRole = null;
		} else {
			// The role filter is built from selected positions rather than item texts, so choosing
			// positions 2 and 3 stores "2-3".
			List<Integer> roleItems = roleAdapter.getSelectedPositions();
			if (roleItems != null && roleItems.size() > 0) {
				if (roleItems.size() == roleAdapter.getCount() - 1) {
					activity.filterRole = null;
				} else {
					for (Integer item : roleItems) {
						roleFilter.append(item.intValue());
						roleFilter.append("-");
					}
					activity.filterRole = roleFilter.substring(0, roleFilter.length() - 1);
				}
			} else {
				activity.filterRole = null;
			}
		}
		
		// The true argument is the same one the refresh listener passes, so the list is loaded
		// again with the new filters.
		activity.loadLivers(true);
	}

}
