package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

/**
 * The config Bundle carries keys such as s_id, s_nm and s_upd, as LaunchConfigClickListener builds
 * it.
 */
public interface SoftwareLaunchListener {
    /**
     * @param config  config data of the software
     */
    void onLaunchConfig(Bundle config);
}
