package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.net.model.AdInfo;
import com.syletro.itouhu.widget.cycleviewpager.OnItemSelectedListener;

final class HomeBannerClickListener implements OnItemSelectedListener {
    final MainHomeFragment fragment;

    HomeBannerClickListener(MainHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdInfo info) {
        // Banner taps are ignored while the cycle pager is not looping, and when no ad
        // info is attached.
        if (MainHomeFragment.cycleViewPager.isLooping() && info != null) {
            MainHomeFragment.onBannerClick(this.fragment, info);
        }
    }
}
