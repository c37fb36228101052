/*
 * Click handler bound for its whole life to one MomentsTopicDetailActivity, held in a final field.
 * It ignores which view was clicked.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class MomentsTopicDetailRefreshClickListener implements android.view.View.OnClickListener {
    final MomentsTopicDetailActivity activity;

    MomentsTopicDetailRefreshClickListener(MomentsTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This control's only effect is the activity's showComments call.
        activity.showComments();
    }
}
