/*
 * Turns the rating bar value into an integer rating and starts a SubmitCommentTask with it.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;

final class SubmitCommentClickListener implements View.OnClickListener {
    final LessorOrderCommentFragment fragment;

    SubmitCommentClickListener(LessorOrderCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Stars are scaled by 10 and truncated: 3.5 stars gives 35, and an empty bar gives 0.
        fragment.oppositeRating = (int) (fragment.oppositeRatingBar.getRating() * 10);

        int rating = fragment.oppositeRating;

        // A rating of 0 or less shows a toast and sends nothing.
        if (rating <= 0) {
            ToastHelper.showMessage(fragment.context, fragment.getString(R.string.toast_comments_lessee_rate_none));
            return;
        }

        // Only one submit task runs at a time; taps while one runs are ignored.
        if (fragment.loadTask == null || AsyncTask.Status.FINISHED == fragment.loadTask.getStatus()) {
            fragment.loadTask = new SubmitCommentTask(fragment, fragment.orderId, AppPrefs.getUserId(fragment.context), rating)
                    .execute();
        }
    }
}
