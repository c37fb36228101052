/*
 * Back-style click handler: from fragment 1 it returns to fragment 0, and from fragment 0 it
 * closes the activity.
 */
package com.syletro.itouhu.ui;

import android.view.View;

/**
 * 点击.
 */
final class BankcardManagerClickListener implements View.OnClickListener {

    final BankcardManagerActivity activity;

    BankcardManagerClickListener(final BankcardManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // currentFragment is read as a static of BankcardManagerActivity. Any value other than 0
        // or 1 makes the click do nothing.
        switch (BankcardManagerActivity.currentFragment) {
            case 1: // 返回默认界面
                activity.showFragment(0);
                break;

            case 0: // 直接关闭界面
                activity.finish();
                break;
        }
    }
}
