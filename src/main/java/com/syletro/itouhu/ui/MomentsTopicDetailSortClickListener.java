package com.syletro.itouhu.ui;

import android.view.View;

final class MomentsTopicDetailSortClickListener implements android.view.View.OnClickListener {
    final MomentsTopicDetailActivity activity;

    MomentsTopicDetailSortClickListener(MomentsTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Toggles the state: a like status of zero or less sends 1, and a positive one sends 0.
        activity.sendLike(activity.topicItem.getLikeStatus() <= 0 ? 1 : 0);
    }
}
