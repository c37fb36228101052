/*
 * Notified by RtdInvestSubmitTask after a successful submit, for a new or an updated apply.
 */
package com.syletro.itouhu.ui.fragment;

public interface RtdInvestCallback {
    void onNewApplySubmitted();
    void onApplyUpdated();
}
