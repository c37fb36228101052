/*
 * Loads the software directory from the server in the background while a loading indicator shows.
 * On the main thread it then shows the list, refreshes the local database and records the server's
 * data version. The request carries the local version, and a reply with no rows but the same
 * version means the cached rows are shown instead. Errors are kept in errorCode and errorMessage
 * and shown after the loading indicator closes.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.SoftwareDirectory;
import com.syletro.itouhu.data.SoftwareDirectoryDao;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

final class DirectoryLoadTask extends
  AsyncTask<Object, Integer, Boolean> {
  final SoftwareDirectoryActivity activity;
  private Context context = null;
  private List<SoftwareDirectory> directoryList = null;
  private int errorCode = 0;
  private String errorMessage = null;
  /**
   * -1 means no version; the constructor replaces it with the local one, while serverVersion stays
   * -1 when "sver" is missing from the reply.
   */
  private int requestVersion = -1;
  private int serverVersion = -1;
  /**
   * Created only after the server replied without an exception, so it is set whenever
   * loadDirectoryList returns true.
   */
  private SoftwareDirectoryDao directoryCache = null;

  /**
   * Construct method.
   *
   * @param activity The owning activity.
   * @param context The context.
   * @param version The data version of local database.
   */
  DirectoryLoadTask(SoftwareDirectoryActivity activity, Context context,
      int version) {
    super();
    this.activity = activity;
    this.context = context;
    requestVersion = version;
  }

  /**
   * Methods extended from AsyncTask.
   */
  @Override
  protected final void onPreExecute() {
    activity.showLoadingWithMessage(context, R.string.progress_loading);
  }

  @Override
  protected final Boolean doInBackground(Object[] args) {
    return loadDirectoryList();
  }

  @Override
  protected final void onPostExecute(Boolean result) {
    activity.dismissLoading();

    if (result == false) {
      NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
      // Load failed
      SoftwareDirectoryActivity.onLoadFailed(activity);
    } else {
      // Example: local version 3 and a reply with sver 3 and no list means the rows come from the
      // database and nothing is written back.
      if (directoryList == null && serverVersion == requestVersion) {
        directoryList = directoryCache.getSoftwareDirectoryList();
      }

      if (directoryList != null) {
        activity.showSoftwareList(directoryList);
      }

      // A changed version reaches this point only with a non-empty list, because loadDirectoryList
      // returns false otherwise; for example, local 3 and sver 5 stores the new rows.
      if (serverVersion != requestVersion) {
        directoryCache.insertSoftwareDirectoryList(directoryList);
      }

      if (serverVersion >= 0) {
        AppPrefs.setSoftwareDirectoryTableVersion(context, serverVersion);
      }
    }

  }

  private Boolean loadDirectoryList() {
    boolean loadResult = false;

    try {
      JSONObject jsonObject = ServerApi.getSoftwareDirectoryList(requestVersion);

      // Parse directory data
      directoryList = SoftwareDirectory.parseList(jsonObject);

      // Read version
      serverVersion = jsonObject.optInt("sver", -1);

      // Open database
      directoryCache = new SoftwareDirectoryDao(context);

      // Success needs either fresh rows or the server confirming that the local version is
      // current.
      if (directoryList != null && directoryList.size() > 0) {
        loadResult = true;
      } else {
        if (serverVersion == requestVersion) {
          loadResult = true;
        }
      }
    } catch (IOException exception) {
      // 40002 marks a transport failure; an ApiException keeps the server's own code and message.
      errorCode = 40002;
      errorMessage = activity.context.getString(R.string.toast_unknown_error);
      exception.printStackTrace();
    } catch (ApiException exception) {
      errorCode = exception.errorCode;
      errorMessage = exception.errorMessage;
    }

    return loadResult;
  }
}
