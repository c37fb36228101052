/*
 * Single-choice toggle for a career title grid. Each tap edits the list from getSelectedPositions
 * and then refreshes the adapter, so at most one position stays selected.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.ui.adapter.GridSelectAdapter;

import java.util.List;

final class CareerTitleItemClickListener implements AdapterView.OnItemClickListener {

    final LiverSelectCareerTitleFragment fragment;
    final GridSelectAdapter adapter;

    CareerTitleItemClickListener(LiverSelectCareerTitleFragment fragment, GridSelectAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	List<Integer> selectedPositions = adapter.getSelectedPositions();
        if (selectedPositions.size() > 0) {
        	// 在所处择列表中已经查找到选中项
        	if(selectedPositions.contains(position)) {
        		// Looks up the index first because List.remove(int) removes by index. Tapping the
        		// selected item clears the selection, so [3] tapped at 3 becomes [].
        		selectedPositions.remove(selectedPositions.indexOf(position));
        	} else {
        		// 用户选择了另一项,原选择项清空
        		selectedPositions.clear();
        		selectedPositions.add((position));
        	}
        } else {
        	// 之前从无选择过，直接添加进去
        	selectedPositions.add((position));
		}
        // Redraws the grid so the checked item matches the new selection.
        adapter.notifyDataSetChanged();
    }
}
