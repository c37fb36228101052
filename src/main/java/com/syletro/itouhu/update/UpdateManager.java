/*
 * Checks for an app update and downloads it. fetchUpdateInfo reads the update JSON into an
 * AppVersion, isNewerVersionAvailable compares its version code with the installed package, and
 * startDownload saves the handler and dialog, picks the target file and starts a DownloadThread.
 * The thread reads apkPath, handler and cancelled straight from this object, and cancelled is
 * guarded by this object's monitor on both sides. Calling setCancelled(true) makes the running
 * download stop, delete its partial file and send message 3.
 */
package com.syletro.itouhu.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.widget.DownloadProgressDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
    final static String TAG = UpdateManager.class.getSimpleName();
    /**
     * Set by startDownload and read by DownloadThread; it is null until a download has been
     * started.
     */
    String apkPath;

    /**
     * Not reset by startDownload, so after a cancel setCancelled(false) must be called before a
     * new download, or the thread stops at its first chunk.
     */
    boolean cancelled = false;

    DownloadProgressDialog progressDialog;
    Handler handler;
    Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public final synchronized void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Network and read errors are only printed, leaving an empty result and a null return. Text
     * that is not a JSON object throws JSONException to the caller, and missing fields come back
     * as "" or 0.
     */
    public static AppVersion fetchUpdateInfo() throws JSONException {
        String url = "http://www.app-server.example/itouhu/appupdate/app_update.json?=" + SystemClock.uptimeMillis();
        HttpURLConnection urlConnection;
        BufferedReader reader = null;

        StringBuilder result = new StringBuilder();
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String str;
            // readLine drops line breaks, which only joins the JSON text and does not change its
            // meaning.
            while ((str = reader.readLine()) != null) {
                result.append(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        String jsonResult = result.toString();
        if (TextUtils.isEmpty(jsonResult)) {
            return null;
        }

        JSONObject jsonObject = new JSONObject(jsonResult);

        AppVersion appVersion = new AppVersion();
        appVersion.setVersion(jsonObject.optString("version"));
        appVersion.setVersionCode(jsonObject.optInt("version_code"));
        appVersion.setForce(jsonObject.optString("force"));
        appVersion.setMd5(jsonObject.optString("md5"));
        appVersion.setDescription(jsonObject.optString("description"));
        appVersion.setUrl(jsonObject.optString("url"));
        return appVersion;
    }

    /**
     * If the package lookup fails, installed falls back to 0, so any positive remote code counts
     * as newer; e.g. installed 12 with remote 13 gives true, and remote 0 gives false.
     */
    public final boolean isNewerVersionAvailable(AppVersion appVersion) {
        int latestVersionCode = appVersion.getVersionCode();
        int installedVersionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            installedVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installedVersionCode < latestVersionCode;
    }

    public final void startDownload(String url, DownloadProgressDialog progressDialog, Handler handler) {
        this.progressDialog = progressDialog;
        this.handler = handler;
        // The fixed file name means each download overwrites the previous package.
        apkPath = NetworkUtils.getAppDataDir() + "/uappfile.apk";
        // The fields above are assigned before start(), and Thread.start makes those writes
        // visible to the new thread.
        new DownloadThread(this, url).start();
    }

    // End of UpdateManager
}
