/*
 * Handles a tap on the image of a one-image grid. It passes the position and the adapter's artwork
 * URL list to the MomentsGridListener, if one is set.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

final class SingleImageClickListener implements View.OnClickListener {

    final MomentsGridAdapter adapter;
    final int position;

    SingleImageClickListener(MomentsGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onImagesClicked(this.position, adapter.thumbUrls);
        }
    }
}
