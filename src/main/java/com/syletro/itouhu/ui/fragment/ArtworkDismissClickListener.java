/*
 * Closes the owning artwork browser dialog on any click of the view it is attached to; the clicked
 * view itself is ignored.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class ArtworkDismissClickListener implements View.OnClickListener {
    final DialogArtworkBrowserFragment fragment;

    ArtworkDismissClickListener(DialogArtworkBrowserFragment owner) {
        fragment = owner;
    }

    public final void onClick(View view) {
        fragment.dismiss();
    }
}
