package com.syletro.itouhu.ui;

import android.view.View;

import com.syletro.itouhu.ui.fragment.PhotoBrowserDialogFragment;

/**
 * Opens the photo browser over the team's loaded case images, at the one that was tapped.
 */
final class CaseImageClickListener implements View.OnClickListener {
    private TTeamDetailActivity activity;

    CaseImageClickListener(TTeamDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // The thumbnails are added in the same order as their urls.
        PhotoBrowserDialogFragment.newInstance(activity.caseImageContainer.indexOfChild(v), activity.photoUrls)
                .show(activity.getSupportFragmentManager(), "photo_browser_dialog_fragment");
    }
}
