/*
 * Keeps the real password characters in the fragment's passwordBuilder while the visible field
 * holds only spaces. Each character is mirrored as a dot in passwordViews, and onPasswordEntered
 * is called once six characters are in.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordTextWatcher implements TextWatcher {

    final BasePasswordFragment fragment;

    String lastText;

    PasswordTextWatcher(BasePasswordFragment fragment) {
        this.fragment = fragment;
        lastText = "";
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // On growth, the last character is appended and box length-1 is filled. On shrink,
        // s.length() is the new length, so typing 12 and then deleting removes builder index 1 and
        // clears box 1.
        if (before < count) {
            // Input a password char.
            fragment.passwordBuilder.append(s.charAt(s.length() - 1));
            fragment.passwordViews[s.length() - 1].setText("•");
        } else if (before > count) {
            // Delete a password char.
            fragment.passwordBuilder.deleteCharAt(s.length());
            fragment.passwordViews[s.length()].setText("");
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        // Replacing the text with spaces fires the watcher again. That pass sees equal lengths in
        // onTextChanged and text equal to lastText, so it stops there.
        if (!text.equals(lastText)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                builder.append(' ');
            }
            lastText = builder.toString();
            fragment.passwordInput.setText(lastText);
            fragment.passwordInput.setSelection(text.length());
            if (s.length() == 6) {
                fragment.password = fragment.passwordBuilder.toString();
                fragment.onPasswordEntered(fragment.password);
            }
        }
    }

}
