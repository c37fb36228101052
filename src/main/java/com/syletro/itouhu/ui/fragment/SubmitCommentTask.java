/*
 * Started by SubmitCommentClickListener with the order ID, user ID and scaled rating. Unlike the
 * other tasks here, it shows no loading dialog. Failures pass both the error code and the server
 * message to NetworkUtils.showServerError. Success makes the rating bar an indicator and hides the
 * submit button, so the form cannot be sent again.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

/**
 * Sends the rating in the background, then locks the form, or shows why the send failed.
 */
final class SubmitCommentTask extends AsyncTask<String, Void, Boolean> {
    final LessorOrderCommentFragment fragment;

    int retryCount = 0;
    /**
     * Default of 50, replaced by the constructor's value.
     */
    private int rating = 5 * 10;

    /**
     * Also starts at 50, but the constructor sets it to -1, the value sent as the fourth argument
     * of every call.
     */
    private int attempts = 5 * 10;
    private int errorCode;
    private String errorMessage = null;
    private String orderId;
    private int userId;

    SubmitCommentTask(LessorOrderCommentFragment fragment, String orderId, int userId, int rating) {
        this.fragment = fragment;

        this.orderId = orderId;
        this.userId = userId;
        this.rating = rating;
        attempts = -1;
    }

    private Boolean submitComment() {
        try {
            // Try up to four times in total.
            do {
                // After each non-zero status, the loop tests retryCount++ < 3 with retryCount at
                // 0, 1, 2, then 3, which ends it after the fourth call. An exception leaves the
                // loop at once, with no further call.
                int statusCode = ServerApi.commentOrder(orderId, userId, rating, attempts);

                if (statusCode == 0) {
                    return true;
                }
            } while (retryCount++ < 3);

            errorCode = 40000;
        } catch (IOException e) {
            errorCode = 40000;
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.getMessage();
        }

        return false;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return submitComment();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!result) {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
            return;
        }
        // Disable submit button after you have sent comments.
        fragment.oppositeRatingBar.setIsIndicator(true);
        fragment.submitButton.setVisibility(View.GONE);

        ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_comments_send_success));
    }
}
