/*
 * Closes the clicked dialog; showIdentifyErrorDialog uses it when given no listener.
 */
package com.syletro.itouhu.util;

import android.content.DialogInterface;

final class ErrorDismissListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
