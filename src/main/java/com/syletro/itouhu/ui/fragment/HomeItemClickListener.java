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
        // The list has a header, so item positions are shifted by one
        IntRange intRange = this.fragment.adapter.getPosition(position - 1);
        if (intRange == null) {
            return;
        }
        // getStart() picks the target: 0 liver, 1 guessing, 2 topic. Other values and null
        // items do nothing.
        switch (intRange.getStart()) {
            case 0:
                MainHomeFragment.openLiveRoom(this.fragment, intRange);
                return;
            case 1:
                MainHomeFragment.openGuessingDetail(this.fragment, intRange);
                return;
            case 2:
                MainHomeFragment.openTopicDetail(this.fragment, intRange);
                return;
            default:
                return;
        }
    }
}
