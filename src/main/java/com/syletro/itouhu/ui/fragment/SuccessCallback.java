/*
 * Declares a single callback, onPayPasswdSet, taking no arguments and returning nothing.
 */
package com.syletro.itouhu.ui.fragment;

public interface SuccessCallback {
    void onPayPasswdSet();
}
