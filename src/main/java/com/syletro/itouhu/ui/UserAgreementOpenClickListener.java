/*
 * Click handler in settings that opens UserAgreementActivity as a new screen over settings, using
 * the settings activity's context.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

final class UserAgreementOpenClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    UserAgreementOpenClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity.context, UserAgreementActivity.class);
        this.activity.startActivity(intent);
    }
}
