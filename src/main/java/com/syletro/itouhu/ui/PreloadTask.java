package com.syletro.itouhu.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;

import java.io.IOException;

/**
 * Asks the server about unhandled VIP questions for the stored user and liver ids. The response is
 * not kept, and failures are only logged.
 */
final class PreloadTask extends AsyncTask<Object, Integer, Boolean> {
  final SplashActivity activity;
  private Context context = null;
  private int errorCode = 0;

  /**
   * Construct method.
   *
   * @param activity The owning activity.
   * @param context The context.
   */
  PreloadTask(SplashActivity activity, Context context) {
    super();
    this.activity = activity;
    this.context = context;
  }

  /**
   * Methods extended from AsyncTask.
   */
  @Override
  protected void onPreExecute() {
  }

  @Override
  protected Boolean doInBackground(Object[] args) {
    return preloadConfigData();
  }

  @Override
  protected void onPostExecute(Boolean result) {
  }

  private Boolean preloadConfigData() {
    try {
      // check vip question
      ServerApi.queryUnhandledVipQuestion(AppPrefs.getUserId(context),
          AppPrefs.getLiverId(context));
    } catch (IOException exception) {
      exception.printStackTrace();
      errorCode = 40000;
    } catch (ApiException exception) {
      errorCode = exception.errorCode;
      exception.printStackTrace();
    }

    // Always returns true, even after a failure; errorCode only records the last failure.
    return true;
  }
}
