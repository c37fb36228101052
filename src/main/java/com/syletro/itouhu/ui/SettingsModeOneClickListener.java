/*
 * Click handler that switches the settings screen to fragment 1 through
 * SettingsActivity.showFragment.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class SettingsModeOneClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsModeOneClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showFragment(1);
    }
}
