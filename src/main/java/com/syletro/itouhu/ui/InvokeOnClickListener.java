package com.syletro.itouhu.ui;

import android.view.View;

/**
 * A click here only goes back and never reloads anything.
 */
final class InvokeOnClickListener implements View.OnClickListener {

	final LiverCollectionActivity activity;

	public InvokeOnClickListener(LiverCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.handleBack();
	}
}
