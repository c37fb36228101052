/*
 * On a left-button tap, calls the dialog's left listener, if one is set, with code -1, then
 * dismisses the dialog either way.
 */
package com.syletro.itouhu.widget;

import android.view.View;

final class LeftClickListener implements View.OnClickListener{
	final CustomAlertDialog dialog;
	LeftClickListener(CustomAlertDialog mainDialog) {
		dialog = mainDialog;
	}
	@Override
	public final void onClick(View v) {
		if(dialog.leftListener != null)
			dialog.leftListener.onClick(dialog, -1);
		dialog.dismiss();
	}
}
