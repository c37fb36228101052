/*
 * Click handler in settings that opens either the login/register screen or the phone verification
 * screen, each started for a result.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

final class SettingsLoginClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsLoginClickListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // a logged-in user without a verified phone is sent to phone verification
        if ((this.activity.userId <= 0) || (!(NetworkUtils.isWithin30Days(this.activity.context, this.activity.userId))) || (!(TextUtils.isEmpty(AppPrefs.getUserPhone(this.activity.context))))) {
            Intent intent = new Intent(this.activity.context, UserLoginRegisterActivity.class);
            this.activity.startActivityForResult(intent, 112);
        } else {
            ToastHelper.showMessage(this.activity.context, this.activity.getString(R.string.toast_error_not_verify_phone));
            Intent intent = new Intent(this.activity.context, VerifyPhoneActivity.class);
            this.activity.startActivityForResult(intent, 131);
        }
    }
}
