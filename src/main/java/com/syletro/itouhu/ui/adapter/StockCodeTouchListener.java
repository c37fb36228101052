/*
 * Records which row's stock code field the user last touched, so PositionListAdapter can give that
 * field focus again each time it rebuilds its rows.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

final class StockCodeTouchListener
        implements View.OnTouchListener {

    StockCodeTouchListener(final PositionListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Action 1 is MotionEvent.ACTION_UP; returning false still lets the EditText handle the
        // touch itself.
        if (motionevent.getAction() == 1) {
            adapter.focusedStockIndex = Integer.valueOf(position);
        }
        return false;
    }

    final PositionListAdapter adapter;
    final int position;
}
