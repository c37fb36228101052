/*
 * Notifications sent after an entry is updated or deleted on the server.
 */
package com.syletro.itouhu.ui.fragment;

public interface EditCallback {
    void onInfoUpdated();

    void onInfoDeleted();
}
