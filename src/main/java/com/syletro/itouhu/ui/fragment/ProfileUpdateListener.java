/*
 * Callback that ProfileUpdateTask calls once a field update ends, passing the field type, the
 * outcome and the submitted value.
 */
package com.syletro.itouhu.ui.fragment;

public interface ProfileUpdateListener {

    public void onUpdateResult(final int fieldType, final boolean success, final String fieldValue);

}
