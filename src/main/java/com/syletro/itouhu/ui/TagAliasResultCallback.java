/*
 * Receives the JPush alias result and stores the alias in preferences only when the code is 0; any
 * other code leaves the stored alias unchanged.
 */
package com.syletro.itouhu.ui;

import cn.jpush.android.api.TagAliasCallback;

import com.syletro.itouhu.util.AppPrefs;

import java.util.Set;

final class TagAliasResultCallback implements TagAliasCallback {
  final SplashActivity activity;

  TagAliasResultCallback(SplashActivity activity) {
    this.activity = activity;
  }

  public final void gotResult(int code, String alias, Set<String> tags) {
    if (code == 0) {
      AppPrefs.setJpushAlias(activity.context, alias);
    }
  }
}
