/*
 * Handles the dialog's confirm button by asking the bankcard fragment's listener to return to the
 * list; nothing happens when no listener is set.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

/**
 * 对话框确认按钮点击监听器
 */
final class BankcardConfirmListener implements DialogInterface.OnClickListener {

    final BankcardAddFragment fragment;

    BankcardConfirmListener(BankcardAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onReturnToList();
        }
    }
}
