/*
 * Reacts to ad selections in the rent main screen's cycling view pager.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.net.model.AdInfo;
import com.syletro.itouhu.widget.cycleviewpager.OnItemSelectedListener;

final class RentMainCycleListener implements OnItemSelectedListener {
    final RentMainFragment fragment;

    RentMainCycleListener(RentMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdInfo adInfo) {
        // Selections made while the pager is not looping are ignored.
        if (!this.fragment.cycleViewPager.isLooping()) {
            return;
        }

        if (adInfo != null) {
            // Any non-null ad leads to the static onResultIgnored call, which does not receive the
            // ad.
            RentMainFragment.onResultIgnored();
        }
    }
}
