/*
 * Confirm button of the time picker on the order config screen; a tap shows the rent rules through
 * the fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

/**
 * 选择时间确认按钮点击监听器
 */
final class ConfirmClickListener implements View.OnClickListener {

    final LesseeOrderConfigFragment fragment;

    ConfirmClickListener(LesseeOrderConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.showRentRules();
    }
}
