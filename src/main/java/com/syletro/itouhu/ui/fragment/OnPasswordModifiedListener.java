package com.syletro.itouhu.ui.fragment;

/**
 * Host callback with a single method, applyStatusBarTint.
 */
public interface OnPasswordModifiedListener {
    public void applyStatusBarTint();
}
