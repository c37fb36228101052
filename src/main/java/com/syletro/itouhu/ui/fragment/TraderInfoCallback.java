/*
 * Receives the ApplicantItem TraderBasicSubmitTask passes on after a successful submit.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.ui.item.ApplicantItem;

public interface TraderInfoCallback {
    void onTraderInfoLoaded(final ApplicantItem traderDetail);
}
