/*
 * Closes LiverBeforeLiveContentActivity on any click, without setting a result first.
 */
package com.syletro.itouhu.ui;

import android.view.View;

/**
 * Finish LiverBeforeLiveContentActivity when click.
 * 
 */
final class FinishOnClickListener implements View.OnClickListener {

	final LiverBeforeLiveContentActivity activity;

	public FinishOnClickListener(LiverBeforeLiveContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
