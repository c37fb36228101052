/*
 * Dismisses the delete popup when its cancel row is tapped, and does nothing else.
 */
package com.syletro.itouhu.widget;

import android.view.View;

final class DeleteCancelListener implements View.OnClickListener{
	final DeletePopupWindow popupWindow;
	DeleteCancelListener(DeletePopupWindow window) {
		popupWindow = window;
	}
	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
	}
}
