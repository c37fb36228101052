/*
 * Maps the three bottom tab layouts of the home screen to tab numbers 1, 2 and 3.
 */
package com.syletro.itouhu.ui;

import android.view.View;

import com.syletro.itouhu.R;

final class HomeTabClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeTabClickListener(HomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_btn_layout:
                // selectedTab is static on HomeActivity, and selectTab runs only when the clicked
                // tab differs from it, so a discovery tap while selectedTab is 2 does nothing.
                if (HomeActivity.selectedTab != 1) {
                    activity.selectTab(1);
                }
                break;
            case R.id.discovery_btn_layout:
                if (HomeActivity.selectedTab != 2) {
                    activity.selectTab(2);
                }
                break;
            case R.id.usercenter_btn_layout:
                if (HomeActivity.selectedTab != 3) {
                    activity.selectTab(3);
                }
                break;
            default:
                break;
        }
    }
}
