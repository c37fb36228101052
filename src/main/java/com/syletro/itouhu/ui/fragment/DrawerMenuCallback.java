package com.syletro.itouhu.ui.fragment;

/**
 * Callback from {@link DrawerFragment} to its host.
 */

public interface DrawerMenuCallback {
}
