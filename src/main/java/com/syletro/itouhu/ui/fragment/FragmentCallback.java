package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

/**
 * Host-side hooks the bankcard list calls to open the add form and to pass back a result bundle.
 */
public interface FragmentCallback {

    void onAddBankcardClick();

    void onResultWithBundle(Bundle executeBundle);

}
