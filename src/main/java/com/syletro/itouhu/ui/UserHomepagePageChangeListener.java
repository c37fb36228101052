/*
 * Moves the tab cursor and recolors the two tab titles when the homepage ViewPager changes page.
 * The scroll callbacks are empty, so onPageSelected does all the work.
 */
package com.syletro.itouhu.ui;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.syletro.itouhu.R;

public final class UserHomepagePageChangeListener implements ViewPager.OnPageChangeListener {

    private UserHomepageActivity activity;
    private int tabWidth;

    public UserHomepagePageChangeListener(UserHomepageActivity activity) {
        this.activity = activity;
        // One tab slot is the cursor width plus an offset on each side, so offset 20 and width 60
        // give a slot of 100.
        this.tabWidth = activity.cursorOffset * 2 + activity.cursorWidth;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The slide starts at the previous slot, kept in unusedCounter, and ends at the new one;
        // going from page 0 to page 1 with slot 100 and offset 20 moves from 20 to 120.
        Animation animation = new TranslateAnimation(
                activity.unusedCounter * tabWidth + activity.cursorOffset, (float) (tabWidth * position + activity.cursorOffset), 0, 0);

        switch (position) {
        case 0:
            activity.liveTitleView.setTextColor(activity.resources.getColor(R.color.text_red_color));
            activity.momentsTitleView.setTextColor(activity.resources.getColor(R.color.text_black_color));
            break;

        case 1:
            activity.liveTitleView.setTextColor(activity.resources.getColor(R.color.text_black_color));
            activity.momentsTitleView.setTextColor(activity.resources.getColor(R.color.text_red_color));
            break;

        default:
            break;
        }
        // This must happen after the animation is built, because the start position reads the old
        // value.
        activity.unusedCounter = position;
        // fillAfter keeps the cursor at its end position once the 200 ms slide finishes.
        animation.setFillAfter(true);
        animation.setDuration(200L);
        activity.cursorView.startAnimation(animation);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
