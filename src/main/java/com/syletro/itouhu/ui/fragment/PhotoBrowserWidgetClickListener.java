/*
 * Forwards a click to the widget fragment's close listener, so the host decides how the photo
 * browser closes.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class PhotoBrowserWidgetClickListener implements View.OnClickListener {
    final PhotoBrowserWidgetFragment fragment;

    PhotoBrowserWidgetClickListener(PhotoBrowserWidgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // If no listener is set, the click does nothing.
        if (this.fragment.listener != null) {
            this.fragment.listener.close();
        }
    }
}
