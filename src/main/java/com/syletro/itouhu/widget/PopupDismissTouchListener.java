/*
 * Dismisses the share popup when a touch is released above the top edge of its popup_window_share
 * view. It returns true for every event, so all touches stay consumed.
 */
package com.syletro.itouhu.widget;

import android.view.MotionEvent;
import android.view.View;

import com.syletro.itouhu.R;

final class PopupDismissTouchListener implements View.OnTouchListener {
	final SharePopupWindow mPopup;

	PopupDismissTouchListener(SharePopupWindow popup) {
		mPopup = popup;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		final int top = mPopup.contentView.findViewById(R.id.popup_window_share).getTop();
		final int y = (int) event.getY();

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top) {
				mPopup.dismiss();
			}
		}
		return true;
	}
    
}
