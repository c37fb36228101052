/*
 * Caches the four views of one student list row, which StudentListAdapter fills in when it first
 * inflates the row.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * liver student list view holder
 */
final class StudentListViewHolder {
    public ImageView icon;
    public TextView nickname;
    public TextView startTime;
    public TextView stopTime;
    
    final StudentListAdapter adapter;
    
    StudentListViewHolder(StudentListAdapter adapter) {
        this.adapter = adapter;
    }
}
