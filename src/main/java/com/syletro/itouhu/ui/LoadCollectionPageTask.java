/*
 * Fetches one page of collected livers off the main thread, applying the type, tag and keyword
 * filters. fetchPage fills items, advances offset and sets noMoreData, or records an error.
 * onPostExecute either hands the page to onGetLiverCollectionSucceed or shows the server error and
 * the network error layout. In both cases it then calls finishRefreshOrLoadMore with the outcome.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.LiverItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * liver collection page loading task asynchronous
 *
 */
final class LoadCollectionPageTask extends AsyncTask {

	final LiverCollectionActivity activity;
	private int errorCode;
	private String errorMessage;
	/**
	 * Holds the offset passed in; after a successful fetch it holds that offset plus the returned
	 * total.
	 */
	private int offset = 0;
	private int pageSize;
	private String filterTypes;
	private String filterTags;
	private String filterKeyword;
	private boolean isRefresh = false;
	private boolean noMoreData = false;
	private List<LiverItem> items;
	private int collectionType;

	@Override
	protected final void onPreExecute() {
		// nothing now
	}

	@Override
	protected final Boolean doInBackground(Object[] params) {
		return fetchPage();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean succeed = (Boolean)result;

		if (!succeed) {
			NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
			activity.showNetworkErrLayout();
		} else {
			activity.onGetLiverCollectionSucceed(items, isRefresh, noMoreData, offset);
		}

		// Runs after both success and failure, so the refresh or load-more state is always
		// finished.
		activity.finishRefreshOrLoadMore(succeed, isRefresh, noMoreData);
	}

	/**
	 * constructor
	 */
	public LoadCollectionPageTask(LiverCollectionActivity activity, int collectionType, boolean isRefresh,
			int offset, int pageSize, String filterTypes, String filterTags, String filterKeyword) {
		this.activity = activity;
		this.collectionType = collectionType;
		this.offset = offset;
		this.pageSize = pageSize;
		this.filterTypes = filterTypes;
		this.filterTags = filterTags;
		this.filterKeyword = filterKeyword;
		this.isRefresh = isRefresh;
	}

	/**
	 * fetch liver collection page from server
	 * 
	 * @return {@code true} if succeed
	 */
	private Boolean fetchPage() {
		try {
			JSONObject result = ServerApi.getLiverCollectionList(collectionType, offset, pageSize,
					filterTypes, filterTags, filterKeyword);

			// A missing total field reads as 0, which also sets noMoreData.
			int total = result.optInt("total", 0);
			// For example, offset 20 with 10 returned becomes 30, and that value is passed on to
			// the activity.
			offset += total;
			// The end is checked against a fixed 10: a total of 7 sets noMoreData, and a total of
			// 10 leaves it false.
			noMoreData = (total < 10);
			items = LiverItem.parseList(result);

			return true;
		} catch (IOException e) {
			errorCode = 40002;
			errorMessage = activity.context.getString(R.string.toast_unknown_error);
			e.printStackTrace();
		} catch (ApiException e)	{
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
		}

		return false;
	}

}
