/*
 * Once the license view is tapped, opens the photo browser dialog at position 0 over the paths the
 * image load task collected.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class CompanyImageClickListener implements View.OnClickListener {

    final CompanyImageLoadTask task;

    CompanyImageClickListener(CompanyImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        PhotoBrowserDialogFragment.newInstance(0, task.loadedPaths).show(task.fragment.getActivity().getSupportFragmentManager(), "photo_browser_dialog_fragment");
    }
}
