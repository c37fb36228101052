/*
 * Closes the clicked dialog; showTitledDialog always uses it for its only button.
 */
package com.syletro.itouhu.util;

import android.content.DialogInterface;

final class TitleDismissListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
