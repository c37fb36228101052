/*
 * Deletes one interaction message on the server in the background for LiveRoomInteractionFragment.
 * onPreExecute shows the default loading dialog, and deleteInteraction calls
 * ServerApi.deleteInteractionContent with the user and message ids. onPostExecute dismisses the
 * dialog, then either shows the stored server error or tells the fragment which message id was
 * deleted.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class UserRelationUpdateTask extends AsyncTask<String, Void, Boolean> {

	final LiveRoomInteractionFragment fragment;

	private int errorCode;
	private String errorMessage;
	private int messageId;
	private int userId;

	@Override
	protected Boolean doInBackground(String... params) {
		return deleteInteraction();
	}
	@Override
    protected void onPostExecute(Boolean result) {
		fragment.dismissLoadingDialog();
		if (!result)
			NetworkUtils.showServerError(LiveRoomInteractionFragment.activityContext, errorCode, errorMessage);
		else {
			fragment.onDeleteInteractionSucceed(messageId);
		}
	}
	@Override
	protected void onPreExecute() {
		fragment.showDefaultLoadingDialog(LiveRoomInteractionFragment.activityContext);
	}

	private UserRelationUpdateTask(LiveRoomInteractionFragment fragment, int userId, int messageId)
	{
		this.fragment = fragment;
		errorMessage = null;
		this.userId = userId;
		this.messageId = messageId;
	}

	/**
	 * An IOException becomes code 40002 with the generic unknown-error message, while an
	 * ApiException keeps the server's code and message. Both cases return false.
	 */
	private Boolean deleteInteraction()
	{
		try
		{
			ServerApi.deleteInteractionContent(userId, messageId);
			return Boolean.valueOf(true);
		}
		catch (IOException e)
		{
			errorCode = 40002;
			errorMessage = LiveRoomInteractionFragment.activityContext.getString(R.string.toast_unknown_error);
			e.printStackTrace();
		}
		catch (ApiException e)
		{
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
		}
		return Boolean.valueOf(false);
	}

	UserRelationUpdateTask(LiveRoomInteractionFragment fragment, int userId, int messageId, byte byte1)
	{
		this(fragment, userId, messageId);
	}
}
