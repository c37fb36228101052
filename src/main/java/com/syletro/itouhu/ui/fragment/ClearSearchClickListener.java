/*
 * Clears the search text of the software list fragment when the clear control is tapped; the text
 * becomes an empty string, not null.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class ClearSearchClickListener implements android.view.View.OnClickListener {
    final LesseeSoftwareListFragment fragment;

    ClearSearchClickListener(LesseeSoftwareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.searchEdit.setText("");
    }
}
