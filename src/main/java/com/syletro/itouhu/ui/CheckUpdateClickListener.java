/*
 * Click handler in settings that starts a manual update check. It first shows a "checking" toast,
 * then calls checkAppUpdate(true), then records an "app update" analytics event through
 * StatService.
 */
package com.syletro.itouhu.ui;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

final class CheckUpdateClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    CheckUpdateClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ToastHelper.showMessage(this.activity.context, this.activity.getString(R.string.toast_checking_update));
        this.activity.checkAppUpdate(true);
        StatService.onEvent(this.activity.context, "app update", "check update action", 1);
    }
}
