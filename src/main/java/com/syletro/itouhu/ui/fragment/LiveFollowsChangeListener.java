package com.syletro.itouhu.ui.fragment;

final class LiveFollowsChangeListener implements LiverListListener
{

	final LiveMyFollowsFragment fragment;

	@Override
	public void onLoginChanged(boolean logined) {
		String tag = LiveMyFollowsFragment.logTag;
		if (logined)
			fragment.refreshData();
		else
			fragment.showNotLogin();
	}

	@Override
	public void onFollowChanged(int liverId, boolean followed) {
		String tag = LiveMyFollowsFragment.logTag;
		tag = LiveMyFollowsFragment.logTag;
		// Status 1 is passed when followed and 0 otherwise.
		if (followed)
			fragment.updateFollowStatus(liverId, 1);
		else
			fragment.updateFollowStatus(liverId, 0);
	}

	LiveFollowsChangeListener(LiveMyFollowsFragment livemyfollowsfragment)
	{
		fragment = livemyfollowsfragment;
	}
}
