/*
 * Click handler in settings that opens RiskTipActivity with a plain startActivity. Because of
 * this, no result set by the risk tip screen is delivered back to settings.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

final class RiskTipOpenClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    RiskTipOpenClickListener(SettingsActivity settingsActivity) {
        super();
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity.context, RiskTipActivity.class);
        this.activity.startActivity(intent);
    }
}
