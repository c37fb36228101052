/*
 * Picasso callback that acts once an image has loaded. It calls two methods on the fragment's
 * photoAttacher, the first with FIT_CENTER as the scale type. A failed load keeps the empty
 * default from Callback.EmptyCallback.
 */
package com.syletro.itouhu.ui.fragment;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

final class PhotoUrlBrowserImageListener extends Callback.EmptyCallback {
    final PhotoUrlBrowserFragment fragment;

    PhotoUrlBrowserImageListener(PhotoUrlBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();

        // With no attacher, a successful load does nothing beyond the superclass call.
        if (this.fragment.photoAttacher != null) {
            this.fragment.photoAttacher.a(ImageView.ScaleType.FIT_CENTER);
            this.fragment.photoAttacher.l();
        }
    }

}
