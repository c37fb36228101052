/*
 * Jumps the bank list to the first row of the letter picked in the side index.
 */
package com.syletro.itouhu.ui;

import com.syletro.itouhu.widget.sort.OnLetterChangedListener;

/**
 * 选定字母.
 */
final class BankDirectorySectionListener implements OnLetterChangedListener {

    final BankDirectoryActivity activity;

    BankDirectorySectionListener(final BankDirectoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        // Only the first character of the letter is used. A position of -1 means no entry has that
        // letter, and the list stays where it is.
        if (activity.adapter != null && letter != null) {
            final int position = activity.adapter.getPositionForLetter(letter.charAt(0));
            if (position != -1) {
                activity.listView.setSelection(position);
            }
        }
    }
}
