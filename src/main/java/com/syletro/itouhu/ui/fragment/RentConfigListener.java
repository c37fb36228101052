package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

/**
 * Receives the changed config as a Bundle of keyed values.
 */
public interface RentConfigListener {

    /**
     * @param config  config data of the software
     */
    void onConfigChanged(Bundle config);
}
