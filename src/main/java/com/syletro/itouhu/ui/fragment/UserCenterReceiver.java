/*
 * Reacts to user-related broadcasts in the user center. A head change reloads the avatar from
 * AppPrefs. A login or info update refreshes user info. A liver apply result either refreshes user
 * info or shows the failed-certification dialog.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

final class UserCenterReceiver extends BroadcastReceiver {
    final MainUserCenterFragment fragment;

    UserCenterReceiver(MainUserCenterFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null context, null intent or null action makes the broadcast a no-op.
        if (!(context == null || intent == null)) {
            String action = intent.getAction();
            if (action != null) {
                if ("com.syletro.itouhu.action.update.user.head".equals(action)) {
                    // The static userHeadUrl is updated from AppPrefs before the head image is
                    // reloaded into headImage.
                    MainUserCenterFragment.userHeadUrl = AppPrefs.getUserHeadUrl(fragment.context);
                    NetworkUtils.loadUserHead(fragment.context, MainUserCenterFragment.userHeadUrl, fragment.headImage);
                } else if ("com.syletro.itouhu.action.update.user.login".equals(action)) {
                    fragment.refreshUserInfo();
                } else if ("com.syletro.itouhu.action.liver.apply.result".equals(action)) {
                    // A missing result extra gives -1, which matches neither branch and is
                    // ignored.
                    int resultCode = intent.getIntExtra("com.syletro.itouhu.extra.liver.apply.result", -1);
                    if (resultCode == 2) {
                        fragment.refreshUserInfo();
                    } else if (resultCode == 1) {
                        String reason = intent.getStringExtra("com.syletro.itouhu.extra.liver.apply.fail.reason");
                        // The whole extras Bundle, including the reason and result extras, is
                        // passed on as the dialog's form data.
                        Bundle extras = intent.getExtras();
                        fragment.showLiverCertFailedDialog(reason, extras);
                    }
                } else if ("com.syletro.itouhu.action.update.user.info".equals(action)) {
                    fragment.refreshUserInfo();
                }
            }
        }
    }
}
