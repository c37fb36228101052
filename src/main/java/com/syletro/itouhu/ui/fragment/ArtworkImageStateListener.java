/*
 * Reacts to a successful Picasso image load by calling the fragment's photo attacher with
 * FIT_CENTER and then update, but only when the attacher is set; load errors fall through to
 * EmptyCallback.
 */
package com.syletro.itouhu.ui.fragment;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

final class ArtworkImageStateListener extends Callback.EmptyCallback {
    final DialogArtworkBrowserFragment fragment;

    ArtworkImageStateListener(DialogArtworkBrowserFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onSuccess() {
        super.onSuccess();
        if (fragment.photoAttacher != null) {
            fragment.photoAttacher.a(ImageView.ScaleType.FIT_CENTER);
            fragment.photoAttacher.update();
        }
    }
}
