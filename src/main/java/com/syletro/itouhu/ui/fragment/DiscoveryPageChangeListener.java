/*
 * Keeps the discovery tab strip in step with the pager. On each page selection it recolours the
 * four tab labels, shows the add button only on pages 1 and 3, scales the selected label in, and
 * slides the cursor view from the previous page's spot to the new one. The fragment's pageOffset
 * holds the previously selected page; it is read and then overwritten here, so each slide starts
 * where the last one ended. Scroll callbacks do nothing.
 */
package com.syletro.itouhu.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.syletro.itouhu.R;

public final class DiscoveryPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainDiscoveryFragment fragment;
    /**
     * Horizontal distance between the cursor positions of neighbouring tabs. It is fixed in the
     * constructor, so the fragment's cursorX and cursorWidth must already be set when this
     * listener is built.
     */
    private int tabStep;

    public DiscoveryPageChangeListener(MainDiscoveryFragment fragment) {
        this.fragment = fragment;
        // For example, cursorX 20 and cursorWidth 100 give 20 * 2 + 100 = 140.
        this.tabStep = fragment.cursorX * 2 + fragment.cursorWidth;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The start point uses the old pageOffset, so this must be built before pageOffset is
        // updated below. With tabStep 140 and cursorX 20, going from page 1 to page 3 slides the
        // cursor from x=160 to x=440.
        TranslateAnimation rightAnim = new TranslateAnimation(this.fragment.pageOffset * this.tabStep + this.fragment.cursorX, (this.tabStep * position) + this.fragment.cursorX, 0.0f, 0.0f);
        // Grows the label from zero to full size on both axes, pivoting at 0.2 of its own width
        // and height, over 300 ms; the end state is not kept.
        ScaleAnimation leftAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.2f, 1, 0.2f);
        leftAnim.setDuration(300L);
        leftAnim.setFillAfter(false);
        // Positions outside 0–3 leave colours and the add button unchanged, but the cursor still
        // slides and pageOffset is still updated.
        switch (position) {
            case 0:
                this.fragment.tabTStrategy.setTextColor(this.fragment.getResources().getColor(R.color.text_white_color));
                this.fragment.tabShare.setTextColor(this.fragment.getResources().getColor(R.color.text_light_light_gray_color));
                this.fragment.tabGuess.setTextColor(this.fragment.getResources().getColor(R.color.text_light_light_gray_color));
                this.fragment.tabTopic.setTextColor(this.fragment.getResources().getColor(R.color.text_light_light_gray_color));
                this.fragment.addButton.setVisibility(View.GONE);
                this.fragment.tabTStrategy.startAnimation(leftAnim);
                break;
            case 1:
                this.fragment.tabTStrategy.setTextColor(this.fragment.getResources().getColor(R.color.text_light_light_gray_color));
                this.fragment.tabShare.setTextColor(this.fragment.getResources().getColor(R.color.text_white_color));
                this.fragment.tabTopic.setTextColor(this.fragment.getResources().getColor(R.color.text_light_light_gray_color));
                this.fragment.tabGuess.setTextColor(this.fragment.getResources().getColor(R.color.text_light_light_gray_color));
                this.fragment.addButton.setVisibility(View.VISIBLE);
                this.fragment.tabShare.startAnimation(leftAnim);
                break;
            case 2:
                this.fragment.tabTStrategy.setTextColor(this.fragment.getResources().getColor(R.color.text_light_light_gray_color));
                this.fragment.tabShare.setTextColor(this.fragment.getResources().getColor(R.color.text_light_light_gray_color));
                this.fragment.tabTopic.setTextColor(this.fragment.getResources().getColor(R.color.text_white_color));
                this.fragment.tabGuess.setTextColor(this.fragment.getResources().getColor(R.color.text_light_light_gray_color));
                this.fragment.addButton.setVisibility(View.GONE);
                this.fragment.tabTopic.startAnimation(leftAnim);
                break;
            case 3:
                this.fragment.tabTStrategy.setTextColor(this.fragment.getResources().getColor(R.color.text_light_light_gray_color));
                this.fragment.tabShare.setTextColor(this.fragment.getResources().getColor(R.color.text_light_light_gray_color));
                this.fragment.tabTopic.setTextColor(this.fragment.getResources().getColor(R.color.text_light_light_gray_color));
                this.fragment.tabGuess.setTextColor(this.fragment.getResources().getColor(R.color.text_white_color));
                this.fragment.addButton.setVisibility(View.VISIBLE);
                this.fragment.tabGuess.startAnimation(leftAnim);
                break;
        }
        this.fragment.pageOffset = position;
        // Fill-after keeps the cursor drawn at its new spot, because the animation does not move
        // the view itself. The next slide starts from that spot through pageOffset.
        rightAnim.setFillAfter(true);
        rightAnim.setDuration(200L);
        this.fragment.cursorView.startAnimation(rightAnim);
    }
}
