/*
 * Loads the full detail of one VIP viewpoint off the main thread while a loading dialog is shown.
 * The background step fetches the detail and keeps its content, thumbnail and artwork in fields,
 * or records an error code and message instead. onPostExecute then runs on the main thread and
 * dismisses the dialog. It either reports the error or passes the viewpoint id and the three
 * strings to onVipContentLoaded.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class LoadViewpointDetailTask extends AsyncTask<String, Void, Boolean> {

    final LiveRoomViewpointFragment fragment;

    private int liveId;
    private int viewpointId;

    private String content;
    private String thumbnail;
    private String artwork;

    private boolean loaded = false;

    private String errorMessage = null;
    private int errorCode;

    LoadViewpointDetailTask(LiveRoomViewpointFragment fragment, int liveId, int viewpointId) {
        this.fragment = fragment;
        this.liveId = liveId;
        this.viewpointId = viewpointId;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return loadViewpointDetail();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        fragment.dismissLoadingDialog();

        // loadViewpointDetail returns only true or false, never null, so unboxing the result here
        // cannot throw.
        if (!aBoolean) {
            NetworkUtils.showServerError(LiveRoomViewpointFragment.activity, errorCode, errorMessage);
        } else {
            LiveRoomViewpointFragment.onVipContentLoaded(fragment, viewpointId, content, thumbnail, artwork);
        }
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(LiveRoomViewpointFragment.activity, 0);
    }

    private Boolean loadViewpointDetail() {
        try {
            JSONObject jo = ServerApi.getVipContentDetail(liveId, viewpointId);
            // optString returns a default value instead of throwing when a key is missing, so a
            // partial response still counts as success.
            content = jo.optString("content");
            thumbnail = jo.optString("thumbnail");
            artwork = jo.optString("artwork");
            return true;
        } catch (IOException e) {
            // I/O failures get the fixed code 40002 with the generic unknown-error text. API
            // errors keep the server's own code and message, set below.
            errorCode = 40002;
            errorMessage = LiveRoomViewpointFragment.activity.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;

    }
}
