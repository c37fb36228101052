/*
 * Moves the tab underline and recolors the two tab labels when the live room's ViewPager changes
 * page. Each tab slot is cursorOffset + cursorWidth + cursorOffset wide, so the cursor for page n
 * sits at n * tabOffset + cursorOffset. activity.pageIndex holds the current page; it gives the
 * animation's start point and is then updated here.
 */
package com.syletro.itouhu.ui;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.syletro.itouhu.R;

public final class LiveRoomTabPageListener implements ViewPager.OnPageChangeListener {

	private int tabOffset;
	final LiveRoomActivity activity;

	public LiveRoomTabPageListener(LiveRoomActivity activity) {
		this.activity = activity;
		// Computed once, so the activity's cursorOffset and cursorWidth must be set before this
		// listener is built; for example, an offset of 20 and a width of 100 give 140.
		tabOffset = this.activity.cursorOffset * 2 + this.activity.cursorWidth;
	}

	@Override
	public final void onPageSelected(int position)
	{
		// Built before pageIndex is overwritten, so it starts from the old page; going from page 0
		// to page 1 with tabOffset 140 and offset 20 moves from x=20 to x=160.
		Animation animation = new TranslateAnimation(
				activity.pageIndex * tabOffset + activity.cursorOffset, 
				position * tabOffset + activity.cursorOffset, 
				0f, 0f);

		switch (position)
		{
		case 0:
			activity.liveTab.setTextColor(activity.getResources().getColor(R.color.text_red_color));
			activity.commentTab.setTextColor(activity.getResources().getColor(R.color.text_black_color));
			break;
		case 1:
			activity.liveTab.setTextColor(activity.getResources().getColor(R.color.text_black_color));
			activity.commentTab.setTextColor(activity.getResources().getColor(R.color.text_red_color));
			break;
		default:
			break;
		}

		activity.pageIndex = position;

		// Keeps the cursor at its end point after the 200 ms move instead of letting it snap back.
		animation.setFillAfter(true);
		animation.setDuration(200);
		activity.tabCursor.startAnimation(animation);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// ignore page scroll
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// ignore page state change
	}

}
