/*
 * Keeps fragment.countView showing how many characters remain before contentEdit reaches
 * maxContentLength. Every text change recomputes the count from the field's current text rather
 * than from the callback's arguments.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ContestWordCountWatcher implements TextWatcher {
    final StockContestJoinFragment fragment;

    ContestWordCountWatcher(StockContestJoinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // ignore
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(fragment.contentEdit.getText())) {
            int nowNum = fragment.contentEdit.getText().length();
            // Remaining count bottoms out at 0: if maxContentLength were 100, 40 characters would
            // show 60, while 100 or 120 would show 0.
            if (nowNum < StockContestJoinFragment.maxContentLength) {
                fragment.countView.setText(String.valueOf(StockContestJoinFragment.maxContentLength - nowNum));
            } else {
                fragment.countView.setText("0");
            }
        } else {
            // Empty text shows the full limit.
            fragment.countView.setText(String.valueOf(StockContestJoinFragment.maxContentLength));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // ignore
    }
}
