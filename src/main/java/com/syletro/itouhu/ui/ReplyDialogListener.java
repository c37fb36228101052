/*
 * Handles the answer and ignore actions on a question in LiverMessageActivity. Answering opens a
 * reply dialog fragment for that message and list position. Ignoring starts an IgnoreMessageTask
 * only when no earlier handleTask exists or it has finished, so repeated taps cannot run two at
 * once.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.ui.adapter.QuestionActionListener;
import com.syletro.itouhu.ui.fragment.DialogLiverReplayFragment;

final class ReplyDialogListener implements QuestionActionListener {

	final LiverMessageActivity activity;

	public ReplyDialogListener(LiverMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnswer(int messageId, int position) {// message回答对话框
		DialogLiverReplayFragment.newInstance(activity.liverId, messageId, position).show(activity.getSupportFragmentManager(),
				"rent_rules_dialog_fragment");
	}

	@Override
	public final void onIgnore(int fromUserId, int position) {
		if (activity.handleTask == null || AsyncTask.Status.FINISHED == activity.handleTask.getStatus()) {
			// activity.liverId is passed as the task's messageId argument, and fromUserId as its
			// user id.
			activity.handleTask = new IgnoreMessageTask(activity, activity.liverId, fromUserId, position).execute(new String[0]);
		}
	}
}
