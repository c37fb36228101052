/*
 * Checks on a background thread whether the current user may grab an order, then reports back to
 * LessorSplashFragment. loadGrabCondition asks the server for a status code, where 0 means
 * allowed. On success, onPostExecute dismisses the loading dialog, logs a stat event and calls the
 * listener's onGrabConditionOk; on failure it routes the error code.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

final class GrabConditionCheckTask extends AsyncTask<String, Void, Boolean> {

	final LessorSplashFragment fragment;

	private Context context;
	private int errorCode;

	@Override
	protected Boolean doInBackground(String... params) {
		return loadGrabCondition();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		fragment.dismissLoadingDialog();
		// Codes 20014 and 20015 open the fragment's order dialog with that code. Any other failure
		// code, including 40000 from an IOException, only shows a toast.
		if (!result)
			if (errorCode != 20014 && errorCode != 20015)
				ToastHelper.showErrorCode(fragment.context, errorCode);
			else
				LessorSplashFragment.showOrderDialog(fragment, errorCode);
		else
		{
			StatService.onEvent(fragment.context, "lessor grab", "grab order condition ok", 1);
			if (fragment.listener != null)
				fragment.listener.onGrabConditionOk();
		}
	}

	@Override
	protected void onPreExecute() {
		fragment.showLoadingDialog(fragment.context, R.string.progress_message_get_software_setting);
	}

	private GrabConditionCheckTask(LessorSplashFragment owner, Context ctx)
	{
		fragment = owner;
		context = ctx;
	}

	private Boolean loadGrabCondition()
	{
		try
		{
			// The user id is read through the task's own context, not fragment.context.
			int status = ServerApi.getRentableSettingStatus(AppPrefs.getUserId(context));
			if (status == 0)
				return true;
			errorCode = status;
		}
		catch (IOException e) {
			e.printStackTrace();
			errorCode = 40000;
		} catch (ApiException e) {
			errorCode = e.errorCode;
			e.printStackTrace();
		}
		return false;
	}

	GrabConditionCheckTask(LessorSplashFragment owner, Context ctx, byte unused)
	{
		this(owner, ctx);
	}
}
