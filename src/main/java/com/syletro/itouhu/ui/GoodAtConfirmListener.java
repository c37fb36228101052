package com.syletro.itouhu.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Iterator;
import java.util.List;

/**
 * Sets activity.selectedGoodAt to the chosen items joined by dashes, or to null when no filter
 * applies, and finishes with it as the result.
 */
final class GoodAtConfirmListener implements View.OnClickListener {

    final GoodAtActivity activity;

    GoodAtConfirmListener(GoodAtActivity goodAtActivity) {
        activity = goodAtActivity;
    }

    @Override
    public final void onClick(View v) {
        StringBuilder sbl = new StringBuilder();
        List<String> currList = null;

        // position 0 or every other item selected means no good-at filter
        if (activity.goodAtAdapter.getSelectedPositions().contains(0)) {
            activity.selectedGoodAt = null;
        } else {
            currList = activity.goodAtAdapter.getSelectedItems();
            if (currList != null && currList.size() > 0) {
                // Count minus one is every item except position 0, so choosing all of them means
                // the same as choosing position 0.
                if (currList.size() == activity.goodAtAdapter.getCount() - 1) {
                    activity.selectedGoodAt = null;
                } else {
                    Iterator<String> itr = currList.iterator();
                    while (itr.hasNext()) {
                        sbl.append(itr.next()).append("-");
                    }
                    // Drops the trailing dash: [A, B] gives "A-B-", then "A-B".
                    activity.selectedGoodAt = sbl.substring(0, sbl.length() - 1);
                }
            } else {
                activity.selectedGoodAt = null;
            }
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("com.syletro.itouhu.good_at", activity.selectedGoodAt));
        activity.finish();
    }
}
