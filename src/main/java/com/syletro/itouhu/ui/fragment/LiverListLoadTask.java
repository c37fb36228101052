/*
 * Loads the current user's followed livers in the background and gives LiveMyFollowsFragment a
 * reordered list. loadLiverList parses and sorts the server reply. onPostExecute dismisses the
 * dialog, then either shows the list or reports the error and calls onNetworkUnavailable. In both
 * cases it finally calls finishRefresh with the result.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.LiverItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.widget.sort.HeightComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LiverListLoadTask extends AsyncTask<String, Void, Boolean> {

	final LiveMyFollowsFragment fragment;

	private Context context;

	private int errorCode;
	private String errorMessage;
	private List<LiverItem> liverList;

	@Override
	protected Boolean doInBackground(String... params) {
		return loadLiverList();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		fragment.dismissLoadingDialog();
		if (!result) {
			NetworkUtils.showServerError(fragment.activity, errorCode, errorMessage);
			fragment.onNetworkUnavailable();
		} else {
			fragment.showFollowList(liverList);
		}
		// finishRefresh runs after both outcomes, after the error handling or the list update.
		fragment.finishRefresh(result);
	}

	@Override
	protected void onPreExecute() {
	}

	private LiverListLoadTask(LiveMyFollowsFragment owner, Context ctx)
	{
		fragment = owner;
		context = ctx;
	}

	private Boolean loadLiverList()
	{
		try
		{
			List<LiverItem> itemList =  LiverItem.parseList(ServerApi.getFollowLiverList(AppPrefs.getUserId(context)));
			// On a null or empty reply no list is built and liverList stays null. The task still
			// reports success, so showFollowList receives null.
			if ((itemList != null) && (itemList.size() > 0)) {
				List<LiverItem> followed = new ArrayList<LiverItem>();
				List<LiverItem> unfollowed = new ArrayList<LiverItem>();
				for (LiverItem liver : itemList) {
					// Status 1 goes to followed and status 2 to unfollowed; livers with any other
					// status are dropped from the result.
					if (liver.getFollowStatus() == 1) {
						followed.add(liver);
						continue;
					}
					if (liver.getFollowStatus() == 2) {
						unfollowed.add(liver);
					}
				}
				HeightComparator heightComparator = new HeightComparator();
				Collections.sort(unfollowed, heightComparator);
				Collections.sort(followed, heightComparator);
				// Each group is sorted by HeightComparator, and unfollowed livers come first, so
				// statuses [1,2,1] become [2,1,1]. The temporary lists can be cleared afterwards
				// because their items were already copied.
				liverList = new ArrayList<LiverItem>();
				liverList.addAll(unfollowed);
				liverList.addAll(followed);
				unfollowed.clear();
				followed.clear();
			}
			return true;
		} catch (IOException e) {
			errorCode = 40002;
			errorMessage = fragment.activity.getString(R.string.toast_unknown_error);
			e.printStackTrace();
		} catch (ApiException e) {
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
		}
		return false;
	}

	LiverListLoadTask(LiveMyFollowsFragment owner, Context ctx, byte unused)
	{
		this(owner, ctx);
	}
}
