/*
 * Callbacks for add-info outcomes: a reset event and a successful add.
 */
package com.syletro.itouhu.ui.fragment;

public interface AddInfoCallback {
    void onReset();

    void onSuccess();
}
