package com.syletro.itouhu.ui.fragment;

/**
 * Host callback with a single method, onPasswordModified.
 */
public interface OnPasswordModifiedListener {
    public void onPasswordModified();
}
