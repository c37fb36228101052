/*
 * On a right-button tap, calls the dialog's right listener, if one is set, with code -2, then
 * dismisses the dialog either way.
 */
package com.syletro.itouhu.widget;

import android.view.View;

final class RightClickListener implements View.OnClickListener{
	final CustomAlertDialog dialog;
	RightClickListener(CustomAlertDialog mainDialog) {
		dialog = mainDialog;
	}
	@Override
	public final void onClick(View v) {
		if(dialog.rightListener != null)
			dialog.rightListener.onClick(dialog, -2);
		dialog.dismiss();
	}
}
