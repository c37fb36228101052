package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

/**
 * Sends the order ratings in the background, then locks the form, or shows why the send failed.
 */
final class LesseeOrderCommentSendTask extends AsyncTask {

    /** Do nothing when task is start. */
    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return sendComment();
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (!Boolean.TRUE.equals(result)) {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
            return;
        }
        // Disabled.
        fragment.oppositeRatingBar.setIsIndicator(true);
        fragment.softwareRatingBar.setIsIndicator(true);
        fragment.submitButton.setVisibility(View.GONE);
        // Giving notice.
        ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_comments_send_success));
    }

    /** The Fragment. */
    final LesseeOrderCommentFragment fragment;

    /** 订单ID */
    private String orderId;

    /** Number of retries already made. */
    int retryCount = 0;

    /** The User id. */
    private int userId;

    /** The Lessor rating. */
    private int lessorRating = 50;

    /** The Software rating. */
    private int softwareRating = 50;

    /** The Error code. */
    private int errorCode;

    /** The Error message. */
    private String errorMessage = null;

    /**
     * Instantiates a new Lessee order comment send task.
     *
     * @param fragment the fragment
     * @param orderId the order id
     * @param userId the user id
     * @param lessorRating the lessor rating
     * @param softwareRating the software rating
     */
    LesseeOrderCommentSendTask(LesseeOrderCommentFragment fragment, String orderId, int userId, int lessorRating, int softwareRating) {
        this.fragment = fragment;
        this.orderId = orderId;
        this.userId = userId;
        this.lessorRating = lessorRating;
        this.softwareRating = softwareRating;
    }

    private Boolean sendComment() {
        // 订单评论
        try {
            // A nonzero reply repeats the call. The check runs with retryCount 0 through 3, so
            // commentOrder is called at most four times.
            do {
                if (ServerApi.commentOrder(orderId, userId, lessorRating, softwareRating) == 0) {
                    return true;
                }
            } while (retryCount++ < 3);
            // When every attempt fails, code 40000 is recorded and the message stays null.
            errorCode = 40000;
            return false;
        } catch (IOException e) {
            // An exception ends the attempts at once. I/O errors map to 40002, and server errors
            // keep their own code and message.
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
