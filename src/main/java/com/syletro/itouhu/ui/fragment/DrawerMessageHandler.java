/*
 * Handler owned by the drawer fragment and bound to the looper of the thread that creates it. It
 * considers only messages whose what is 0, and only while the fragment's listener is set.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Handler;
import android.os.Message;

final class DrawerMessageHandler extends Handler {
    final DrawerFragment fragment;

    DrawerMessageHandler(DrawerFragment owner) {
        fragment = owner;
    }

    public final void handleMessage(Message message) {
        if (message.what == 0 && fragment.listener != null) {
            DrawerMenuCallback callback = fragment.listener;
            int i = message.arg1;
        }
    }
}
