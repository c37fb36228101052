/*
 * Resets the send-message form: clears the selected photo paths, removes the thumbnail views and
 * reports a null viewpoint to the listener.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class SendMessageResetListener implements View.OnClickListener {
    final SendMessageFragment fragment;

    SendMessageResetListener(SendMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each step is skipped when its target is null or already empty, so resetting an empty
        // form is harmless.
        if ((fragment.selectedPhotoPaths != null) && (fragment.selectedPhotoPaths.size() > 0)) {
            fragment.selectedPhotoPaths.clear();
        }

        if ((fragment.imageContainer != null) && (fragment.imageContainer.getChildCount() > 0)) {
            fragment.imageContainer.removeAllViews();
        }

        if (this.fragment.listener != null) {
            // A null item signals to the listener that nothing is selected.
            fragment.listener.onViewpointSelected(null);
        }
    }

}
