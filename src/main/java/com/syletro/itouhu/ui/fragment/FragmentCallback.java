package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

/**
 * Host-side hooks a fragment calls to apply status bar tinting and to pass back a result bundle.
 */
public interface FragmentCallback {

    void applyStatusBarTint();

    void onResultWithBundle(Bundle executeBundle);

}
