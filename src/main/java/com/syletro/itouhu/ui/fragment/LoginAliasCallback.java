/*
 * Receives the push alias result of the call started by UserLoginTask. On code 0 it stores the
 * alias in preferences and announces completion with a local broadcast.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.TagAliasCallback;

import com.syletro.itouhu.util.AppPrefs;

import java.util.Set;

final class LoginAliasCallback implements TagAliasCallback {

    final UserLoginTask loginTask;

    LoginAliasCallback(final UserLoginTask t) {
        loginTask = t;
    }

    @Override
    public final void gotResult(final int code, final String alias, final Set<String> tags) {
        // Only code 0 is handled; any other result code leaves preferences untouched and sends no
        // broadcast.
        switch (code) {
            case 0:// 表示极光推送设置成功
                AppPrefs.setJpushAlias(loginTask.fragment.context, alias);
                Intent alias_intent = new Intent("com.syletro.itouhu.action.set.jpush.alias.done");
                LocalBroadcastManager.getInstance(loginTask.fragment.context).sendBroadcast(alias_intent);
                break;
        }
    }
}
