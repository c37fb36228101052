/*
 * Closes the clicked dialog; DialogUtils uses it for the cancel button of showCancelConfirmDialog.
 */
package com.syletro.itouhu.util;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
