/*
 * Handles a tap on a question's ignore control. It stores the bound item's viewpoint id and row
 * position as the adapter's selection, and then passes both to the adapter's
 * QuestionActionListener if one is set. The selection is recorded even when no listener is set.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.LiveViewpointItem;

final class IgnoreClickListener implements View.OnClickListener {

    final UnreplayQuestionAdapter adapter;
    final LiveViewpointItem item;
    final int position;

    IgnoreClickListener(UnreplayQuestionAdapter adapter, LiveViewpointItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
      this.adapter.selectedItemId = this.item.getViewpointId();
      this.adapter.selectedPosition = this.position;
      if (this.adapter.listener != null) {
          this.adapter.listener.onIgnore(this.adapter.selectedItemId, this.adapter.selectedPosition);
      }
    }
}
