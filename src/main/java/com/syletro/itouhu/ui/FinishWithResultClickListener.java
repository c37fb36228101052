/*
 * Closes LiverMessageActivity on click after setting RESULT_OK, so the result is already set when
 * finish() runs.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.view.View;

final class FinishWithResultClickListener implements View.OnClickListener {

	final LiverMessageActivity activity;

	public FinishWithResultClickListener(LiverMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {// 结束message
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
