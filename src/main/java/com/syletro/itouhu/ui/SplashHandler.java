/*
 * Runs on the splash screen's thread and turns numbered messages into view changes. Message 2
 * shows the ad image and loads it from the url in msg.obj, 1 hides the ad and shows the normal
 * page, and 3 and 4 show the first-start layout.
 */
package com.syletro.itouhu.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.squareup.picasso.Picasso;

final class SplashHandler extends Handler {
  final SplashActivity activity;

  SplashHandler(SplashActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 2: {
        // Ad available: load its image
        String adUrl = (String) msg.obj;
        if (!TextUtils.isEmpty(adUrl)) {
          Picasso.with(activity.context).load(adUrl).into(activity.adImage);
        }
        // The image view is made visible even when the url is empty.
        activity.adImage.setVisibility(View.VISIBLE);
        break;
      }

      case 1:
        // Ad unavailable
        activity.adImage.setVisibility(View.GONE);
        activity.normalPage.setVisibility(View.VISIBLE);
        break;

      case 3:
        activity.firstStartLayout.setVisibility(View.VISIBLE);
        break;

      case 4:
        activity.firstStartLayout.setVisibility(View.VISIBLE);
        break;

      default:
        break;
    }
  }
}
