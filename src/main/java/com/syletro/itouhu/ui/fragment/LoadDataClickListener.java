package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

final class LoadDataClickListener implements View.OnClickListener {
	final MomentsTStrategyFragment fragment;
	
	LoadDataClickListener(MomentsTStrategyFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		// Starts a new load only when no earlier one is still running
		if (fragment.adTask == null || AsyncTask.Status.FINISHED == fragment.adTask.getStatus()) {
			// The task is stored so the next click can check whether it has finished.
			fragment.adTask = new LoadUserInfoTask(fragment, MomentsTStrategyFragment.defaultCount, (byte) 0).execute();
		}
	}
}
