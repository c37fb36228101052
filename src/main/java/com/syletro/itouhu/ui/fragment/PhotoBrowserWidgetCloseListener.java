/*
 * Callback that the photo browser widget calls when its close control is clicked.
 */
package com.syletro.itouhu.ui.fragment;

public interface PhotoBrowserWidgetCloseListener {
    public abstract void close();
}
