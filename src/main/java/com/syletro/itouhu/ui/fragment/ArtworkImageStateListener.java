package com.syletro.itouhu.ui.fragment;

import android.widget.ImageView;

final class ArtworkImageStateListener extends com.b.a.n {
    final DialogArtworkBrowserFragment fragment;

    ArtworkImageStateListener(DialogArtworkBrowserFragment owner) {
        fragment = owner;
    }

    @Override
    public final void a() {
        super.a();
        // The photo view can be null here. In that case the scale type is left unchanged.
        if (fragment.photoAttacher != null) {
            fragment.photoAttacher.a(ImageView.ScaleType.FIT_CENTER);
            fragment.photoAttacher.update();
        }
    }
}
