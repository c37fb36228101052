/*
 * Closes the owning artwork browser dialog when the gesture photo view reports a tap anywhere on
 * the image.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.gesturephotoview.OnTapListener;

final class ArtworkTapDismissListener implements OnTapListener {
    final DialogArtworkBrowserFragment fragment;

    ArtworkTapDismissListener(DialogArtworkBrowserFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onTap() {
        fragment.dismiss();
    }
}
