package com.syletro.itouhu.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.ui.adapter.GridSelectAdapter;

import java.util.List;

/**
 * Single-select toggle. Tapping the selected item clears it; tapping another item replaces it. The
 * list holds at most one position.
 */
final class CareerTitleItemClickListener implements AdapterView.OnItemClickListener {

    final LiverSelectCareerTitleFragment fragment;
    final GridSelectAdapter adapter;

    CareerTitleItemClickListener(LiverSelectCareerTitleFragment paramLiverSelectCareerTitleFragment, GridSelectAdapter paramGridSelectAdapter) {
        this.fragment = paramLiverSelectCareerTitleFragment;
        this.adapter = paramGridSelectAdapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    	List<Integer> selectedPositions = adapter.getSelectedPositions();
        if (selectedPositions.size() > 0) {
        	// 在所处择列表中已经查找到选中项
        	if(selectedPositions.contains(paramInt)) {
        		// indexOf finds where the value sits. Passing the int straight to remove would
        		// remove by index instead.
        		selectedPositions.remove(selectedPositions.indexOf(paramInt));
        	} else {
        		// 用户选择了另一项,原选择项清空
        		selectedPositions.clear();
        		selectedPositions.add((paramInt));
        	}
        } else {
        	// 之前从无选择过，直接添加进去
        	selectedPositions.add((paramInt));
		}
        // Redraw so the grid reflects the changed selection.
        adapter.notifyDataSetChanged();
    }
}
