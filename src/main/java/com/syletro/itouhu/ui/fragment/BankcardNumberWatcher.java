/*
 * Formats a bank card number field as groups of four characters split by single spaces while the
 * user types. beforeTextChanged records the old length and space count and clears the shared
 * buffer. onTextChanged fills the buffer and sets needsFormat. afterTextChanged regroups the
 * buffer and moves the cursor.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

public final class BankcardNumberWatcher implements TextWatcher {
    private char[] chars;
    private StringBuffer buffer;
    int beforeLength = 0;
    int afterLength = 0;
    boolean needsFormat = false;
    int cursorPosition = 0;
    int spaceCount = 0;
    final BankcardAddFragment fragment;

    protected BankcardNumberWatcher(BankcardAddFragment bankcardAddFragment) {
        this.fragment = bankcardAddFragment;
        this.buffer = new StringBuffer();
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.afterLength = s.length();
        this.buffer.append(s.toString());
        // Formatting is skipped when the length is unchanged or the text has three chars or fewer.
        // When the setText below re-enters this method, needsFormat is still true, so it is reset
        // here and the nested afterTextChanged does nothing.
        if (this.afterLength == this.beforeLength || this.afterLength <= 3 || this.needsFormat) {
            this.needsFormat = false;
        } else {
            this.needsFormat = true;
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.beforeLength = s.length();
        if (this.buffer.length() > 0) {
            this.buffer.delete(0, this.buffer.length());
        }
        this.spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                this.spaceCount++;
            }
        }
    }

    public final void afterTextChanged(Editable s) {
        if (this.needsFormat) {
            this.cursorPosition = this.fragment.cardNumberInput.getSelectionEnd();
            int index = 0;
            while (index < this.buffer.length()) {
                if (this.buffer.charAt(index) == ' ') {
                    // The index advances only when no space was removed, because deleting shifts
                    // the next char into the current slot.
                    this.buffer.deleteCharAt(index);
                } else {
                    index++;
                }
            }
            // group the digits in blocks of four separated by a space
            int insertCount = 0;
            for (int i = 0; i < this.buffer.length(); i++) {
                // For example, "123456789" becomes "1234 5678 9": a space goes in at 4, then at 9
                // of the lengthened buffer.
                if (i % 5 == 4) {
                    this.buffer.insert(i, ' ');
                    insertCount++;
                }
            }
            if (insertCount > this.spaceCount) {
                // Typing a fifth digit after "1234" gives spaceCount 0 and insertCount 1, so the
                // cursor moves from 5 to 6, just after "1234 5".
                this.cursorPosition += insertCount - this.spaceCount;
            }
            this.chars = new char[this.buffer.length()];
            this.buffer.getChars(0, this.buffer.length(), this.chars, 0);
            String formatted = this.buffer.toString();
            if (this.cursorPosition > formatted.length()) {
                this.cursorPosition = formatted.length();
            } else if (this.cursorPosition < 0) {
                this.cursorPosition = 0;
            }
            this.fragment.cardNumberInput.setText(formatted);
            Selection.setSelection(this.fragment.cardNumberInput.getText(), this.cursorPosition);
            this.needsFormat = false;
        }
    }
}
