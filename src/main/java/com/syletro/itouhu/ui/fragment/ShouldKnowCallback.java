/*
 * Declares one no-argument callback, onAgreed, that signals agreement without data.
 */
package com.syletro.itouhu.ui.fragment;

public interface ShouldKnowCallback {
    void onAgreed();
}
