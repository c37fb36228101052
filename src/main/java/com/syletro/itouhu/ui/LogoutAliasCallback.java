/*
 * Callback handed to JPushInterface.setAlias during logout. It is built with the
 * LogoutClickListener that requested the alias change and keeps it in a field.
 */
package com.syletro.itouhu.ui;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class LogoutAliasCallback implements TagAliasCallback {

    final LogoutClickListener listener;

    LogoutAliasCallback(LogoutClickListener logoutClickListener) {
        super();
        this.listener = logoutClickListener;
    }

    @Override
    public final void gotResult(int code, String alias, Set<String> tags) {
        String tag = SettingsActivity.className;
    }
}
