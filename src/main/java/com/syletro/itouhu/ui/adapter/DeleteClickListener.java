/*
 * Click handler that forwards a delete request for the stored value to the adapter's listener, if
 * one is set; MomentsAdapter stores the moment id there.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

	private final MomentsAdapter adapter;
	private final int position;

	DeleteClickListener(MomentsAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (null != adapter.listener) {
			adapter.listener.onDeleteMoment(position);
		}
	}

}
