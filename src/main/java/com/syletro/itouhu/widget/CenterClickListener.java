/*
 * On a center-button tap, calls the dialog's center listener, if one is set, with code -3, then
 * dismisses the dialog either way.
 */
package com.syletro.itouhu.widget;

import android.view.View;

final class CenterClickListener implements View.OnClickListener{
	final CustomAlertDialog dialog;
	CenterClickListener(CustomAlertDialog mainDialog) {
		dialog = mainDialog;
	}
	@Override
	public final void onClick(View v) {
		if(dialog.centerListener != null)
			dialog.centerListener.onClick(dialog, -3);
		dialog.dismiss();
	}
}
