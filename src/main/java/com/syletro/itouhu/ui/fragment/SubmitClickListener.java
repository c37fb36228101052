/*
 * Handles the submit button on the order config screen. Outside MODE_SELECT_TIME it shows the time
 * selection; in that mode it shows the rent rules.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

/**
 * 提交按钮点击监听器
 */
final class SubmitClickListener implements View.OnClickListener {

    final LesseeOrderConfigFragment fragment;

    SubmitClickListener(LesseeOrderConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (LesseeOrderConfigFragment.mode != LesseeOrderConfigFragment.MODE_SELECT_TIME) {
            fragment.showSelectTime();
        } else {
            fragment.showRentRules();
        }
    }
}
