/*
 * Toggles a grid item in the adapter's selected-positions list, allowing at most three selections,
 * and redraws the grid after each change.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

import java.util.List;

final class GoodAtItemClickListener implements AdapterView.OnItemClickListener {
    final LiverSelectGoodAtFragment fragment;

    GoodAtItemClickListener(LiverSelectGoodAtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        List<Integer> list = this.fragment.adapter.getSelectedPositions();
        // Removal goes through indexOf because remove with an int argument removes by index, not
        // by value. A tap on a selected item always deselects it, even when three are chosen.
        if (list.size() > 0 && list.contains(Integer.valueOf(position))) {
            list.remove(list.indexOf(Integer.valueOf(position)));
        } else {
            // A fourth new pick shows a toast and leaves both the list and the grid unchanged.
            if (list.size() >= 3) {
                ToastHelper.showMessage(this.fragment.context, this.fragment.context.getString(R.string.toast_error_select_too_much_good_at));
                return;
            }
            list.add(Integer.valueOf(position));
        }
        this.fragment.adapter.notifyDataSetChanged();
    }
}
