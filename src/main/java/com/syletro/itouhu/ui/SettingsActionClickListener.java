/*
 * Click handler that forwards the settings screen's action button click to
 * SettingsActivity.handleBackPress.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class SettingsActionClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsActionClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleBackPress();
    }
}
