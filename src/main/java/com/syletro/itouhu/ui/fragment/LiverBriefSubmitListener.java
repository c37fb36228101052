/*
 * Save-button listener for the liver brief. It copies the edited text into fragment.brief, checks
 * login and network, then starts an UpdateLiverInfoTask for the stored user id.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.syletro.itouhu.util.AppPrefs;

final class LiverBriefSubmitListener implements View.OnClickListener {

	final LiverBriefFragment fragment;

	LiverBriefSubmitListener(LiverBriefFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.brief = fragment.briefEdit.getText().toString();
		if (!fragment.checkLoginAndNetwork(fragment.activity)) {
			return;
		}
		// A new task starts only when none exists or the last one has finished, so taps during a
		// running save are ignored.
		if ((fragment.saveTask == null)
				|| (AsyncTask.Status.FINISHED == fragment.saveTask
						.getStatus())) {
			fragment.saveTask = new UpdateLiverInfoTask(fragment,
					AppPrefs.getUserId(fragment.activity),
					fragment.brief).execute(new String[0]);
		}
	}
}
