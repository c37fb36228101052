/*
 * Sends a live room item on a background thread, choosing the server path by fragment.isOwner. The
 * owner posts live content through ServerApi.sendLive; anyone else posts a question through
 * ServerApi.sendQuestion. Results are stored in fields during doInBackground. onPostExecute then
 * passes them to onSendContentSuccess or onSendQuestionDone, or shows the server error. A loading
 * dialog covers the whole request.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class LiveRoomInfoTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Set only on the question path; the owner path leaves it false.
	 */
	private boolean isFollowing = false;
	private int contentTime;
	private int liveContentId;
	private String roomId;
	private String thumbnail;
	private String artwork;
	private int errorCode;
	private String errorMessage = null;
	private int userId;
	private int liverId;
	private String roomCode;

	final LiveRoomViewpointFragment fragment;

	LiveRoomInfoTask(LiveRoomViewpointFragment fragment,
			int userId, int liverId, String roomId,
			String roomCode) {
		this.fragment = fragment;
		this.userId = userId;
		this.roomId = roomId;
		this.liverId = liverId;
		this.roomCode = roomCode;
	}

	@Override
	protected final Boolean doInBackground(Void[] params) {
		return loadRoomInfo();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		fragment.dismissLoadingDialog();
		if (!result) {
			NetworkUtils.showServerError(
					LiveRoomViewpointFragment.activity, errorCode, errorMessage);
		} else {
			if (fragment.isOwner) {
				LiveRoomViewpointFragment.onSendContentSuccess(fragment, liveContentId, contentTime,
						roomId, thumbnail, artwork);
			} else {
				LiveRoomViewpointFragment.onSendQuestionDone(fragment, isFollowing, liveContentId,
						contentTime, roomId);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		fragment.showLoadingDialog(LiveRoomViewpointFragment.activity,
				R.string.progress_message_send);
	}

	private Boolean loadRoomInfo() {
		boolean ret = false;
		try {
			if (fragment.isOwner) {
				int ownerId = this.liverId;// 直播间拥有者的id(也就是主播id)
				JSONObject result = ServerApi.sendLive(false,
						userId, ownerId, this.roomId, roomCode);
				// Missing keys fall back to -1 for the content id and 0 for the time. optString
				// gives an empty string for a missing thumbnail or artwork.
				liveContentId = result
						.optInt("live_content_id", -1);
				contentTime = result.optInt("time", 0);
				thumbnail = result.optString("thumbnail");
				artwork = result.optString("artwork");
			} else {
				JSONObject result = ServerApi
						.sendQuestion(userId, liverId, roomId);
				// A follow status of 2 or higher counts as following. For example, status 1 gives
				// false and leaves liveContentId and contentTime at their default 0, which
				// onSendQuestionDone still receives.
				isFollowing = result.optInt(
						"liver_follow_status", 0) >= 2;
				if (isFollowing) {
					liveContentId = result.optInt(
							"live_content_id", -1);
					contentTime = result.optInt("time", 0);
				}
			}
			// Reached whenever the chosen call returns without throwing; no field of the JSON is
			// checked for success.
			ret = true;
		} catch (IOException e) {
			errorCode = 40002;
			errorMessage = LiveRoomViewpointFragment.activity
					.getString(R.string.toast_unknown_error);
			e.printStackTrace();
		} catch (ApiException e) {
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
		}
		return ret;
	}
}
