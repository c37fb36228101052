/*
 * Loads one page of live room comments in the background for LiveRoomInteractionFragment, starting
 * at a given comment time. loadInteractionPage fills the item list, the next page's start time and
 * an end flag from the server reply. onPostExecute dismisses the dialog, then either hands these
 * to onGetInteractionListSucceed or shows the error and calls onNetworkUnavailable.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.LiveInteractionItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

final class InteractionLoadTask extends AsyncTask<String, Void, Boolean> {

	final LiveRoomInteractionFragment fragment;

	private Context context;
	private int errorCode;
	private String errorMessage;
	private List<LiveInteractionItem> interactions;
	private long lastCommentTime;
	private long nextCommentTime;
	private int roomId;
	private boolean reachedEnd;
	private boolean refresh;

	@Override
	protected Boolean doInBackground(String... params) {
		return loadInteractionPage();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		fragment.dismissLoadingDialog();
		if (result == false) {
			NetworkUtils.showServerError(LiveRoomInteractionFragment.activityContext, this.errorCode, this.errorMessage);
			fragment.onNetworkUnavailable();
		} else {
			fragment.onGetInteractionListSucceed(interactions, refresh, reachedEnd, nextCommentTime);
		}
		// finishRefreshState runs after both outcomes, with the refresh and end flags.
		fragment.finishRefreshState(result, refresh, reachedEnd);
	}

	@Override
	protected void onPreExecute() {
	}

	/**
	 * lastCommentTime is the page start sent to the server. isRefresh is only passed back to the
	 * fragment; the request itself is built the same way for both kinds of load.
	 */
	private InteractionLoadTask(LiveRoomInteractionFragment owner, Context ctx, int liveRoomId, long fromCommentTime, boolean isRefresh)
	{
		fragment = owner;
		lastCommentTime = 0L;
		nextCommentTime = 0L;
		reachedEnd = false;
		refresh = false;
		context = ctx;
		roomId = liveRoomId;
		lastCommentTime = fromCommentTime;
		refresh = isRefresh;
	}

	private Boolean loadInteractionPage()
	{
		try
		{
			JSONObject jobject = ServerApi.getLiveCommentList(roomId, lastCommentTime, 0);
			// Missing fields fall back to 0, so an absent next_comment_time yields 0 and an absent
			// total counts as the end.
			nextCommentTime = jobject.optLong("next_comment_time", 0);
			// A page counts as the last one when the server reports fewer than 10 items. For
			// example, a total of 7 gives reachedEnd true, while 10 gives false.
			reachedEnd = (jobject.optInt("total", 0) < 10);
			interactions = LiveInteractionItem.parseList(jobject, fragment.timeZone);
			return true;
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
		return false;
	}

	InteractionLoadTask(LiveRoomInteractionFragment owner, Context ctx, int liveRoomId, long fromCommentTime, boolean isRefresh, byte unused)
	{
		this(owner, ctx, liveRoomId, fromCommentTime, isRefresh);
	}
}
