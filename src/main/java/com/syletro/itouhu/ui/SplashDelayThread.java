/*
 * Waits splashDelay milliseconds off the main thread. When userType is 0 it asks the handler to
 * show the first-start layout; otherwise it opens the home screen with a fade and closes the
 * splash. Exceptions, an interrupted sleep among them, end the thread silently.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;

import com.syletro.itouhu.R;

final class SplashDelayThread extends Thread {
  final SplashActivity activity;

  SplashDelayThread(SplashActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      Thread.sleep(activity.splashDelay);
      if (SplashActivity.userType == 0) {
        activity.handler.sendEmptyMessage(4);
      } else if (!activity.isFinishing()) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity.finish();
      }
    } catch (Exception e) {
      // Ignored
    }
  }
}
