/*
 * Turns a tap on the lessee software list's footer into onMoreClick on the adapter's listener. The
 * tap is ignored while no listener is set.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

final class LesseeFooterClickListener
        implements View.OnClickListener {

    LesseeFooterClickListener(LesseeSoftwareListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        if (adapter.listener != null)
            adapter.listener.onMoreClick();
    }

    final LesseeSoftwareListAdapter adapter;
}
