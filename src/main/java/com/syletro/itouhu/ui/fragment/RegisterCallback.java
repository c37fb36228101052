package com.syletro.itouhu.ui.fragment;

/**
 * A callback interface used for listening event from fragment.
 */
public interface RegisterCallback {
    /**
     * Called on the UI thread after a successful registration, with the requested register type.
     */
    void onRegisterSuccess(int registerType);
}
