package com.syletro.itouhu.ui.fragment;

/**
 * Declares no callbacks; the confirm click only reads the fragment's reference to it.
 */
public interface SoftwareConfirmListener {
}
