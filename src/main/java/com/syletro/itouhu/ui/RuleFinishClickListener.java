/*
 * Closes LiverRuleActivity on click after setting RESULT_OK, so the caller receives that result
 * when the activity finishes.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.view.View;

/**
 * 
 * 点击后结束规则界面
 *
 */
final class RuleFinishClickListener implements View.OnClickListener {

	final LiverRuleActivity activity;

	public RuleFinishClickListener(LiverRuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
