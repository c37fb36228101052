/*
 * Handles a tap on an image in a grid of more than one image. It passes the tapped position and
 * the adapter's artwork URL list to the MomentsGridListener, if one is set.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

final class MomentsImageClickListener implements View.OnClickListener {

    final MomentsGridAdapter adapter;
    final int position;

    MomentsImageClickListener(MomentsGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onImagesClicked(this.position, this.adapter.thumbUrls);
        }
    }
}
