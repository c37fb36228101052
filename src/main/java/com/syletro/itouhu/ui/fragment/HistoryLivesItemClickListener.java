/*
 * Turns a tap on a history-lives row into a time selection, passing the item's time through
 * NetworkUtils.endOfDay before calling the fragment's listener.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.ui.item.TopicItem;
import com.syletro.itouhu.util.NetworkUtils;

final class HistoryLivesItemClickListener implements AdapterView.OnItemClickListener {

    /** The Fragment. */
    final HistoryLivesFragment fragment;

    HistoryLivesItemClickListener(HistoryLivesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When comeFrom is positive the list has one leading row, so position 3 maps to adapter
        // index 2; otherwise positions map directly.
        final int header = HistoryLivesFragment.comeFrom > 0 ? 1 : 0;
        final TopicItem item = fragment.adapter.getItemAt(position - header);
        if (item == null) {
            return;
        }
        long timestamp = NetworkUtils.endOfDay(item.getTime().longValue());
        if (fragment.listener == null) {
            return;
        }
        fragment.listener.onTimeSelected(timestamp);
    }
}
