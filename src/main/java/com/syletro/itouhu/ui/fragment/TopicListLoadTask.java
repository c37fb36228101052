/*
 * Loads a page of moments topics for the stored user from a time cursor and reports it to the
 * topic list fragment. The parsed topics are written to the fragment's topics field in the
 * background step and read back from there in onPostExecute. That method dismisses the loading
 * dialog, calls the success or failure handler, then calls onLoadFinished on both paths.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.MomentsTopicItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class TopicListLoadTask extends AsyncTask<Object, Void, Boolean> {
	
	final MomentsTopicListFragment fragment;
	
	private Context context;
	private long lastTime = 0;
	private boolean isRefresh = false;
	private long nextRequestTime = 0;
	private boolean isLastPage = false;
	private int errorCode;
	private String errorMessage;
	
	TopicListLoadTask(MomentsTopicListFragment momentsTopicListFragment, Context context,
			long lastTime, boolean isRefresh) {
		fragment = momentsTopicListFragment;
		this.context = context;
		this.lastTime = lastTime;
		this.isRefresh = isRefresh;
	}

	@Override
	protected final Boolean doInBackground(Object... params) {
		try {
			JSONObject response = ServerApi.getMomentsTopicList(
					AppPrefs.getUserId(context), lastTime);
			nextRequestTime = response.optLong("next_request_time", 0);
			// Fewer than 10 topics in total marks the last page, e.g. total 4 gives true and total
			// 10 gives false. A missing total counts as 0.
			isLastPage = response.optInt("total", 0) < 10 ? true : false;
			fragment.topics = MomentsTopicItem.parseTopics(response, fragment.timeZone);
		} catch (IOException e) {
			// Network failures use code 40002 with the generic unknown-error text; server errors
			// keep the ApiException's code and message.
			errorCode = 40002;
			errorMessage = MomentsTopicListFragment.activityContext
					.getString(R.string.toast_unknown_error);
			e.printStackTrace();
			return Boolean.FALSE;
		} catch (ApiException e) {
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	@SuppressWarnings("boxing")
	@Override
	protected final void onPostExecute(Boolean result) {
		fragment.dismissLoadingDialog();
		if (!result.booleanValue()) {
			NetworkUtils.showServerError(MomentsTopicListFragment.activityContext, errorCode,
					errorMessage);
			MomentsTopicListFragment.onLoadFailed(fragment);
		} else {
			MomentsTopicListFragment.onGetTopicListSucceed(fragment, fragment.topics, isRefresh, isLastPage,
					nextRequestTime);
		}
		// Unlike the comment loader, this finish call takes no fragment, only the result and the
		// two flags.
		MomentsTopicListFragment.onLoadFinished(result.booleanValue(), isRefresh, isLastPage);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
