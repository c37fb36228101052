/*
 * Fetches the splash ad config off the main thread, tells the splash screen through its handler
 * whether an ad image exists, then stores the ad lists, activity info and share texts in
 * preferences. Message 2 carrying the image url, or message 1, goes to SplashHandler; a null
 * config also sends 1. Any exception, such as a missing "splash_ad_info" or "share_text" object,
 * stops the remaining steps and is only printed.
 */
package com.syletro.itouhu.ui;

import android.os.Message;
import android.text.TextUtils;

import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.net.model.ActivityInfo;
import com.syletro.itouhu.net.model.AdInfo;
import com.syletro.itouhu.net.model.StringTriple;

import java.util.Set;

import org.json.JSONObject;

final class AdInfoThread extends Thread {
  final SplashActivity activity;

  AdInfoThread(SplashActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      JSONObject config = SplashActivity.fetchAdConfig();
      if (config != null) {
        JSONObject adinfo = config.getJSONObject("splash_ad_info");
        StringTriple triple = new StringTriple();
        triple.setFirst(adinfo.optString("url"));
        triple.setSecond(adinfo.optString("href"));
        triple.setThird(adinfo.optString("content"));
        // Only the url decides which message is sent; href and content are read but only the url
        // travels in the message.
        if (!TextUtils.isEmpty(triple.getFirst())) {
          // display splash view
          Message message = activity.handler.obtainMessage(2);
          message.obj = triple.getFirst();
          message.sendToTarget();
        } else {
          activity.handler.obtainMessage(1).sendToTarget();
        }
        // Save live ad
        Set<String> largeAdInfo =
            AdInfo.toStringSet(AdInfo.parseList(config));
        // The message goes out before these saves, so the splash screen can react while the
        // preferences are still being written.
        AppPrefs.setLiveAdInfo(activity.context, largeAdInfo);

        Set<String> rightAdInfo =
            AdInfo.toStringSet(AdInfo.parseTList(config));
        AppPrefs.setTAdInfo(activity.context, rightAdInfo);

        // Save live activity information
        Set<String> activityInfo =
            ActivityInfo.toStringSet(ActivityInfo.parseList(config));
        AppPrefs.setActivityInfo(activity.context, activityInfo);

        // Save share content
        JSONObject shareObject = config.getJSONObject("share_text");
        AppPrefs.saveShareTexts(activity.context, shareObject);
      } else {
        activity.handler.obtainMessage(1).sendToTarget();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
