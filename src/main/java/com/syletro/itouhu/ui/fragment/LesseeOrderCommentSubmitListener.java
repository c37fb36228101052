/*
 * Reads both rating bars into the fragment as tenths and blocks submission with a toast when
 * either is zero. Otherwise it starts a LesseeOrderCommentSendTask with the order id and the
 * stored user id.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;

/**
 * Checks both ratings and starts the send; the task locks the form once the server takes them.
 */
final class LesseeOrderCommentSubmitListener implements View.OnClickListener {

    /** The Fragment. */
    final LesseeOrderCommentFragment fragment;

    LesseeOrderCommentSubmitListener(LesseeOrderCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Ratings are scaled by 10 and truncated, so 3.5 stars becomes 35 and 0 stars becomes 0,
        // which the checks below reject.
        fragment.oppositeRating = (int) (fragment.oppositeRatingBar.getRating() * 10);
        fragment.softwareRating = (int) (fragment.softwareRatingBar.getRating() * 10);
        // The counterpart rating is checked first, so when both are empty only its toast appears.
        if (fragment.oppositeRating <= 0) {
            // 对方评分必须评论才能提交
            ToastHelper.showMessage(fragment.context, fragment.getString(R.string.toast_comments_lessor_rate_none));
            return;
        }
        if (fragment.softwareRating <= 0) {
            // 软件评分必须评论才能提交
            ToastHelper.showMessage(fragment.context, fragment.getString(R.string.toast_comments_software_rate_none));
            return;
        }

        // 发起异步点评操作
        if ((fragment.task == null)
                || (AsyncTask.Status.FINISHED == fragment.task.getStatus())) {
            // A new task starts only when none exists or the last one has finished, so taps during
            // a send are ignored; execute returns the task, which is kept for this check.
            fragment.task = new LesseeOrderCommentSendTask(fragment,
                                                           fragment.orderId,
                                                           AppPrefs.getUserId(fragment.context),
                                                           fragment.oppositeRating,
                                                           fragment.softwareRating).execute(new String[0]);
        }
    }
}
