/*
 * Click handler that switches the settings screen to fragment 3 by calling
 * SettingsActivity.showFragment with 3.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class SettingsModeThreeClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsModeThreeClickListener(SettingsActivity settingsActivity) {
        super();
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showFragment(3);
    }
}
