/*
 * Handles clicks inside the bank card popup. The delete item closes the popup and asks for
 * confirmation, and BankcardDialogOkListener receives the confirm. Clicks on any other view id are
 * ignored.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.DialogUtils;

final class PopupDeleteClickListener implements View.OnClickListener {

	/**
	 * Gives access to the fragment whose deletePopup and context are used here.
	 */
	final BankcardItemLongClickListener owner;

	PopupDeleteClickListener(BankcardItemLongClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_window_delete:
			owner.fragment.deletePopup.dismiss();
			// The confirm listener is handed this listener so it can reach the owner and its
			// fragment.
			DialogUtils.showCancelConfirmDialog(owner.fragment.context,
					owner.fragment.context.getString(R.string.dialog_message_delete_bankcard),
					new BankcardDialogOkListener(this));
			break;
		default:
			break;
		}
	}

}
