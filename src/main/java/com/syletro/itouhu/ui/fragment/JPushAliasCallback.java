/*
 * Receives the result of the JPush alias request made by RegisterTask. Only when the code is 0
 * does it save the alias to app preferences, using the task's fragment context. Other codes are
 * ignored.
 */
package com.syletro.itouhu.ui.fragment;

import cn.jpush.android.api.TagAliasCallback;

import com.syletro.itouhu.util.AppPrefs;

import java.util.Set;

/**
 * Callback fired when set JPush alias.
 */
final class JPushAliasCallback implements TagAliasCallback {
    final RegisterTask registerTask;

    JPushAliasCallback(RegisterTask registerTask) {
        super();
        this.registerTask = registerTask;
    }

    @Override
    public final void gotResult(int code, String alias, Set<String> tags) {
        if (0 == code){
            //Alias set successful.
            AppPrefs.setJpushAlias(this.registerTask.fragment.appContext, alias);
        }
    }
}
