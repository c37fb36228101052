/*
 * Callbacks from the send-message fragment for a viewpoint selection (null on reset), a photo tap
 * with its index, and dismissal.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.ui.item.LiveViewpointItem;

import java.util.ArrayList;

public interface ViewpointActionListener {
    public abstract void onViewpointSelected(LiveViewpointItem item);

    public abstract void onPhotoSelected(int fromSource, ArrayList<String> photoPaths);

    public abstract void onDismiss();
}
