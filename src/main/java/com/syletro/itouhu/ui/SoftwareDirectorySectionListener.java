/*
 * Listener for the letter index on the software directory that scrolls the list to the first entry
 * of the chosen section.
 */
package com.syletro.itouhu.ui;

import android.annotation.SuppressLint;

import com.syletro.itouhu.widget.sort.OnLetterChangedListener;

final class SoftwareDirectorySectionListener implements OnLetterChangedListener {

    final SoftwareDirectoryActivity activity;

    SoftwareDirectorySectionListener(SoftwareDirectoryActivity softwareDirectoryActivity) {
        super();
        this.activity = softwareDirectoryActivity;
    }

    @Override
    @SuppressLint("NewApi")
    public final void onLetterChanged(String letter) {
        if ((this.activity.adapter != null) && (letter != null)) {
            // Only the first character of letter is used. A position of -1 means the adapter has
            // no section for it, and the list then stays where it is.
            int position = this.activity.adapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                this.activity.listView.setSelection(position);
            }
        }
    }
}
