/*
 * Click handler for one invest-case thumbnail that opens a dialog at its index, over either the
 * remote URL list or the locally selected paths.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import java.util.ArrayList;

final class EnterInvestImageClickListener implements View.OnClickListener {

    final TApplyEnterInvestFragment fragment;

    final int index;
    final ArrayList remoteUrls;

    final ArrayList selectedPaths;

    /**
     * If both lists are set, the remote one wins; if both are null, the tap does nothing.
     */
    EnterInvestImageClickListener(TApplyEnterInvestFragment fragment, int index, ArrayList remoteUrls,ArrayList selectedPaths) {
        this.fragment = fragment;
        this.index = index;
        this.remoteUrls = remoteUrls;
        this.selectedPaths = selectedPaths;
    }

    @Override
    public void onClick(View v) {
        // Remote images open in the browser, locally picked ones in the preview
        if (remoteUrls != null) {
            PhotoBrowserDialogFragment dialogFragment = PhotoBrowserDialogFragment.newInstance(index, remoteUrls);
            dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "photo_browser_dialog_fragment");

        } else if (selectedPaths != null) {
            // The preview dialog gets the "apply_enter_invest" tag, which matches the tag used
            // when requesting invest photos.
            PhotoPreviewDialogFragment dialogFragment = PhotoPreviewDialogFragment.newInstance("apply_enter_invest", index, selectedPaths);
            dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "photo_preview_dialog_fragment");
        }
    }
}
