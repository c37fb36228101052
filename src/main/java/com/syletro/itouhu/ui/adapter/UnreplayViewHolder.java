/*
 * Caches the five text views of one unreplied question row; UnreplayQuestionAdapter fills them
 * when it first inflates the row.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.TextView;

/**
 * unreplied question list view holder
 */
final class UnreplayViewHolder {
    public TextView content;
    public TextView time;
    public TextView ask;
    public TextView answer;
    public TextView ignore;
    final UnreplayQuestionAdapter adapter;

    UnreplayViewHolder(UnreplayQuestionAdapter adapter) {
        this.adapter = adapter;
    }
}
