/*
 * Button on the prepay screen's overlay hint; a tap calls the fragment's openHelp and does nothing
 * else.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

/**
 * 遮罩提示重试按钮点击监听器
 */
final class PrepayRetryClickListener implements View.OnClickListener {

    final LesseeOrderPrepayFragment fragment;

    PrepayRetryClickListener(LesseeOrderPrepayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.openHelp();
    }
}
