/*
 * Declares a callback that receives an error code and error message.
 */
package com.syletro.itouhu.ui.fragment;

public interface CertificationErrorCallback {
    void onResult(int errCode, String errMessage);
}
