/*
 * Loads one page of past live content for a liver off the main thread and shows it in
 * LiverBeforeLiveContentActivity. fetchViewpoints writes the parsed items straight into
 * activity.liveItems during doInBackground. onPostExecute then passes that same list to
 * onViewpointsLoaded. The loading indicator is dismissed on both outcomes, and a failure shows the
 * recorded server error.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.LiveViewpointItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class LoadViewpointTask extends AsyncTask {

	private int liverId;
	final LiverBeforeLiveContentActivity activity;
	private int total = 0;
	private int pageIndex;
	private int errorCode;
	private int pageSize;
	private long startTime;
	private Long nextStartTime;

	private String errorMessage = null;

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Boolean doInBackground(Object[] params) {
		return fetchViewpoints();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean succeed = (Boolean) result;

		if (!succeed) {
			NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
		}

		activity.dismissLoading();
		if (succeed) {
			activity.onViewpointsLoaded(activity.liveItems);
		}

	}

	/**
	 * The liveId argument is kept as liverId and sent with pageIndex, startTime and a fixed page
	 * size of 10.
	 */
	public LoadViewpointTask(LiverBeforeLiveContentActivity activity, int liveId, int pageIndex, long startTime) {
		this.activity = activity;
		this.liverId = liveId;
		this.pageIndex = pageIndex;
		this.startTime = startTime;
		this.pageSize = 10;
	}

	/**
	 * fetch viewPoints from server
	 * 
	 * @return {@code true} if succeed
	 */

	private Boolean fetchViewpoints() {
		try {

			JSONObject result = ServerApi.getHistoryLiveContentList(liverId, pageIndex, startTime, pageSize);

			total = result.optInt("total", 0);
			nextStartTime = result.optLong("next_start_time", 0);
			// Items are parsed using the activity's time zone. Because this runs in
			// doInBackground, activity.liveItems is replaced before onPostExecute reads it.
			activity.liveItems = LiveViewpointItem.parseList(result, activity.timeZone);
			return true;

		} catch (IOException e) {
			// A network failure uses code 40002 with the unknown-error string; an ApiException
			// supplies its own code and message.
			errorCode = 40002;
			errorMessage = activity.context.getString(R.string.toast_unknown_error);
			e.printStackTrace();
		} catch (ApiException e) {
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
		}

		return false;
	}

}
