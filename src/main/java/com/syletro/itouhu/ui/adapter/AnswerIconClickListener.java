/*
 * Click handler that the all-message adapter attaches to each row's answer icon; its onClick takes
 * no action.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

final class AnswerIconClickListener implements View.OnClickListener {

    final LiveAllMessageAdapter adapter;

    AnswerIconClickListener(LiveAllMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
    }
}
