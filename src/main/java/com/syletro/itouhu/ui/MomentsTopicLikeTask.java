/*
 * Sends a like or unlike for one moments topic off the main thread and reports the outcome on the
 * activity. onPreExecute shows the loading view, and doInBackground calls
 * ServerApi.momentTopicLikeUnlike. onPostExecute hides the loading view first, then shows either a
 * server error or a toast followed by updateLikeView. Request failures are recorded in errorCode
 * and errorMessage, which onPostExecute reads.
 */
package com.syletro.itouhu.ui;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

final class MomentsTopicLikeTask extends android.os.AsyncTask {
    final MomentsTopicDetailActivity activity;
    private int topicId;
    private int userId;
    private int likeState;
    private int errorCode;
    private String errorMessage;

    /**
     * The byte argument only selects this constructor, and its value is ignored.
     */
    MomentsTopicLikeTask(MomentsTopicDetailActivity activity, int topicId, int userId, int likeState, byte unused) {
        this(activity, topicId, userId, likeState);
    }

    private MomentsTopicLikeTask(MomentsTopicDetailActivity activity, int topicId, int userId, int likeState) {
        this.errorMessage = null;
        this.activity = activity;
        this.topicId = topicId;
        this.userId = userId;
        this.likeState = likeState;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return requestLike();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean result = (Boolean) obj;
        activity.dismissLoading();
        if (!result) {
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
        } else if (likeState == 1) {
            ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_like_success));
            activity.updateLikeView(1);
        } else if (likeState == 0) {
            ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_like_cancel));
            activity.updateLikeView(0);
        }
    }

    private Boolean requestLike() {
        try {
            ServerApi.momentTopicLikeUnlike(topicId, userId, likeState);
            return true;
        } catch (IOException e) {
            // An I/O failure maps to code 40002 with the unknown-error text.
            errorCode = 40002;
            errorMessage = activity.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
            return false;
        } catch (ApiException e) {
            // An ApiException passes its own code and message through, and this path also ends by
            // returning false.
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }

    @Override
    protected final void onPreExecute() {
        activity.showLoading(activity.context);
    }
}
