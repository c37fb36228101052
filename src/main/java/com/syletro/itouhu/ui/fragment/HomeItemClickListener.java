package com.syletro.itouhu.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.ui.adapter.IntRange;

final class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final MainHomeFragment fragment;

    HomeItemClickListener(MainHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String tag;
        tag = MainHomeFragment.TAG;
        // The list has a header, so item positions are shifted by one
        IntRange intRange = this.fragment.adapter.getHomeItem(position - 1);
        if (intRange == null) {
            return;
        }
        // getStart() picks the target: 0 turnToL, 1 stock, 2 combination. Other values and null
        // items do nothing.
        switch (intRange.getStart()) {
            case 0:
                this.fragment.turnToL(intRange);
                return;
            case 1:
                this.fragment.turnToStock(intRange);
                return;
            case 2:
                this.fragment.turnToCombination(intRange);
                return;
            default:
                return;
        }
    }
}
