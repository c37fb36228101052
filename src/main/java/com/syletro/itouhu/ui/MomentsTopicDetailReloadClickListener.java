/*
 * Click handler that calls handleBack on its MomentsTopicDetailActivity for every click. It does
 * no other work and ignores the clicked view.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class MomentsTopicDetailReloadClickListener implements android.view.View.OnClickListener {
    final MomentsTopicDetailActivity activity;

    MomentsTopicDetailReloadClickListener(MomentsTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleBack();
    }
}
