/*
 * Host callbacks through which a main fragment passes arguments and asks for order, refresh,
 * settings and wallet actions.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

public interface MainFragmentCallback {
    void applyArguments(Bundle bundle);

    void onOrder();

    void onRefreshRequested();

    void onSettings();

    void onWallet();
}
