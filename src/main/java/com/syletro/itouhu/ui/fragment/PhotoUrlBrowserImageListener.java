package com.syletro.itouhu.ui.fragment;

import android.widget.ImageView;

import com.b.a.n;

final class PhotoUrlBrowserImageListener extends n {
    final PhotoUrlBrowserFragment fragment;

    PhotoUrlBrowserImageListener(PhotoUrlBrowserFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs the base callback first, then sets fit-center scaling on the photo attacher when one
     * exists.
     */
    @Override
    public void a() {
        super.a();

        if (this.fragment.photoAttacher != null) {
            this.fragment.photoAttacher.a(ImageView.ScaleType.FIT_CENTER);
            this.fragment.photoAttacher.l();
        }
    }

}
