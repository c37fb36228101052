package com.syletro.itouhu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.ViewpointDao;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.LiveViewpointItem;
import com.syletro.itouhu.util.AppPrefs;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * Asks the server about unhandled VIP questions for the stored user and liver ids and stores them
 * for the liver's inbox; failures are only logged.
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
      // check vip question: the unhandled ones are kept for the inbox, as the push receiver keeps them
      List<LiveViewpointItem> questions = LiveViewpointItem.parseList(ServerApi.queryUnhandledVipQuestion(
          AppPrefs.getUserId(context), AppPrefs.getLiverId(context)), Calendar.getInstance().getTimeZone());
      if (questions != null && questions.size() != 0) {
        new ViewpointDao(context).saveViewpoints(questions);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.syletro.itouhu.action.receive.vip.question"));
      }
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
