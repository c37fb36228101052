package com.syletro.itouhu.ui.fragment;

/**
 * Callback from {@link DialogUsernamePickerFragment} to its host.
 */
public interface UsernamePickerCallback {
}
