package com.syletro.itouhu.ui.fragment;

/**
 * Receives the software that the liver confirms.
 */
public interface SoftwareConfirmListener {
    void onSoftwareConfirmed(String softwareName);
}
