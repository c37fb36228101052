/*
 * Loads the team list in the background and binds it to the fragment's companyList. doInBackground
 * calls TradeApi.getTeamList off the UI thread and stores the parsed CompanyApplyItem list in
 * fragment.adList. onPostExecute, on the UI thread, reports any failure, replaces a missing or
 * empty list with an empty one, and installs a new TeamListAdapter. Error details pass from the
 * background step to the UI step through the task's own fields.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.adapter.TeamListAdapter;
import com.syletro.itouhu.ui.item.CompanyApplyItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

final class LoadTeamListTask extends AsyncTask<Void, Void, Boolean> {
	
	final MomentsTStrategyFragment fragment;
	
	/**
	 * Set only when loading fails; read in onPostExecute.
	 */
	private int errorCode;
	private String errorMessage = null;

	private LoadTeamListTask(MomentsTStrategyFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The byte argument is never read; this constructor only forwards to the private one.
	 */
	LoadTeamListTask(MomentsTStrategyFragment fragment, byte ignored) {
		this(fragment);
	}

	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return loadTeamList();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// On failure the server error is shown, the network-error layout appears, and the
		// empty-list layout is hidden.
		if(!result){
			NetworkUtils.showServerError(fragment.activityContext, errorCode, errorMessage);
			fragment.networkErrLayout.setVisibility(View.VISIBLE);
			fragment.listNoneLayout.setVisibility(View.GONE);
		}
		// A null or empty adList becomes an empty list, so the adapter always receives a list, and
		// the empty-list layout is shown, even after a failure.
		if (fragment.adList == null || fragment.adList.size() == 0) {
			fragment.adList = new ArrayList<CompanyApplyItem>();
			fragment.listNoneLayout.setVisibility(View.VISIBLE);
		}
		fragment.adapter = new TeamListAdapter(fragment.activityContext, fragment.adList);
		// The adapter is still created when companyList is null; it is just not attached.
		if (fragment.companyList != null)
			fragment.companyList.setAdapter(fragment.adapter);
	}
	
	private Boolean loadTeamList() {
		try {
			JSONObject data = TradeApi.getTeamList(0, 0, "");
			fragment.adList = CompanyApplyItem.parseList(data);
		} catch (IOException e) {
			// An IOException maps to the fixed code 40002 with the generic unknown-error text. An
			// ApiException below keeps the server's own code and message.
			errorCode = 40002;
			errorMessage = fragment.activityContext.getString(R.string.toast_unknown_error);
			e.printStackTrace();
			return false;
		} catch (ApiException e) {
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
			return false;
		}
		return true;
	}
}
