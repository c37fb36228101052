/*
 * Called by TraderInvestSubmitTask when the invest step is submitted without error.
 */
package com.syletro.itouhu.ui.fragment;

public interface TraderInvestCallback {
    void onInvestSubmitted();
}
