/*
 * Closes LiverReplayActivity on click, setting RESULT_OK first so the result is in place when
 * finish() runs.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.view.View;

final class ReplyFinishClickListener implements View.OnClickListener {

	final LiverReplayActivity activity;

	public ReplyFinishClickListener(LiverReplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
