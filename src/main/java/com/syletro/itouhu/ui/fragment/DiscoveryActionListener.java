/*
 * Receives discovery actions as int codes, which the popup listener sends.
 */
package com.syletro.itouhu.ui.fragment;

public interface DiscoveryActionListener {
    void onDiscoveryAction(int action);
}
