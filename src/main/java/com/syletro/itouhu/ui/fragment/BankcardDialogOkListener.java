/*
 * Handles the dialog's confirm button by deleting the selected bankcard in the fragment reached
 * through the popup listener's owner.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class BankcardDialogOkListener implements DialogInterface.OnClickListener {
	final PopupDeleteClickListener holder;
	
	BankcardDialogOkListener(PopupDeleteClickListener listener) {
		holder = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BankcardListFragment.deleteSelectedBankcard(holder.owner.fragment);
	}
}
