/*
 * Reloads the liver collection on click with loadLivers(true), the same call the retry and refresh
 * listeners make.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class ReloadOnClickListener implements View.OnClickListener {

	final LiverCollectionActivity activity;

	public ReloadOnClickListener(LiverCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadLivers(true);
	}
}
