/*
 * Click handler in settings that opens HelpActivity as a new screen on top of settings, using the
 * settings activity's context.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

final class HelpOpenClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    HelpOpenClickListener(SettingsActivity settingsActivity) {
        super();
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity.context, HelpActivity.class);
        this.activity.startActivity(intent);
    }
}
