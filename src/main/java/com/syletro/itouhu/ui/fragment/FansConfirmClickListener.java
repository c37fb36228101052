/*
 * Confirm-button listener that calls onFansBack only when checkLoginAndNetwork passes and a
 * listener is set. Otherwise the tap does nothing.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class FansConfirmClickListener implements View.OnClickListener {

	final LiverFansFragment fragment;

	FansConfirmClickListener(LiverFansFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if(fragment.checkLoginAndNetwork(fragment.context) && 
				fragment.listener != null) {
			fragment.listener.onFansBack();
		}
	}
}
