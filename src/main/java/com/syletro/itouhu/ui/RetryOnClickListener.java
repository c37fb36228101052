/*
 * Retries loading the liver collection on click with loadLivers(true), the same call the reload
 * listener makes.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class RetryOnClickListener implements View.OnClickListener {

	final LiverCollectionActivity activity;

	public RetryOnClickListener(LiverCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadLivers(true);
	}
}
