/*
 * Turns a tap on a guessing row into a call to the fragment's selection listener with that row's
 * guessing id, found through the shared static adapter.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.ui.item.GuessingItem;

final class GuessingItemClickListener implements AdapterView.OnItemClickListener {

    final MomentsNewGuessingFragment fragment;

    GuessingItemClickListener(MomentsNewGuessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (MomentsNewGuessingFragment.adapter == null) {
            return;
        }
        // A missing adapter, a null item or a missing listener each end the tap silently.
        GuessingItem item = MomentsNewGuessingFragment.adapter.getItemAt(position);
        if (item != null) {
            if (fragment.listener != null) {
                fragment.listener.onGuessingClick(item.getGuessingId());
            }
        }
    }
}
