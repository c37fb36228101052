/*
 * Sends a message or live post on a background thread and passes the server's reply back to the
 * fragment. onPreExecute shows a loading dialog, and fetchLiveContent calls ServerApi.sendLive and
 * copies live_content_id, time, thumbnail and artwork into fields. onPostExecute closes the dialog
 * and either shows the stored error or calls SendMessageFragment.onMessageSent with those fields
 * and the original content.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class SendMessageTask extends AsyncTask<Void, Void, Boolean> {
    final SendMessageFragment fragment;
    private boolean isLive;
    private int liveType;
    private int contentId;
    private String content;
    private String sendTarget;

    /**
     * Written on the worker thread and read in onPostExecute; after a failure the reply fields
     * stay at their defaults (0 or null).
     */
    private int liveContentId, time, errorCode;
    private String errorMessage = null;
    private String thumbnail, artwork;

    SendMessageTask(SendMessageFragment fragment, boolean isLive, int liveType, int contentId, String content,
                    String sendTarget) {
        this.fragment = fragment;
        this.isLive = isLive;
        this.liveType = liveType;
        this.content = content;
        this.contentId = contentId;
        this.sendTarget = sendTarget;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(fragment.context, R.string.progress_message_send);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchLiveContent();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        fragment.dismissLoadingDialog();
        if (!result) {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
        } else {
            SendMessageFragment.onMessageSent(fragment, isLive, liveContentId, time, content, thumbnail, artwork);
        }
    }

    /**
     * Returns false on an I/O or API failure, leaving errorCode and errorMessage for
     * NetworkUtils.showServerError. Missing reply fields fall back: live_content_id to -1, time to 0.
     */
    private Boolean fetchLiveContent() {
        try {
            JSONObject result = ServerApi.sendLive(isLive, liveType, contentId, content, sendTarget);
            liveContentId = result.optInt("live_content_id", -1);
            time = result.optInt("time", 0);
            // optString returns an empty string rather than null for a missing key, so thumbnail
            // and artwork are non-null after a successful reply.
            thumbnail = result.optString("thumbnail");
            artwork = result.optString("artwork");
            return true;
        } catch (IOException e) {
            // An IOException maps to code 40002 and the generic unknown-error text.
            errorCode = 40002;
            errorMessage = fragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }
}
