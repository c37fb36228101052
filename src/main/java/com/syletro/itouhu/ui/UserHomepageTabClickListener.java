/*
 * Click handler shared by the homepage tab titles: the view id chooses ViewPager page 0 for the
 * live title or page 1 for the moments title, and any other id does nothing.
 */
package com.syletro.itouhu.ui;

import android.view.View;

import com.syletro.itouhu.R;

final class UserHomepageTabClickListener implements View.OnClickListener {
    private UserHomepageActivity activity;

    UserHomepageTabClickListener(UserHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.user_homepage_live_title:
            activity.viewPager.setCurrentItem(0);
            break;

        case R.id.user_homepage_moments_title:
            activity.viewPager.setCurrentItem(1);
            break;

        default:
            break;
        }
    }
}
