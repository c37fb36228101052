/*
 * Relays login and follow changes to LiveMyFollowsFragment. A login refreshes the data and a
 * logout shows the not-logged-in view. A follow change calls onUnfollowFinished with 1 when
 * followed and 0 otherwise.
 */
package com.syletro.itouhu.ui.fragment;

final class LiveFollowsChangeListener implements LiverListListener
{

	final LiveMyFollowsFragment fragment;

	@Override
	public void onLoginChanged(boolean logined) {
		if (logined)
			fragment.refreshData();
		else
			fragment.showNotLogin();
	}

	@Override
	public void onFollowChanged(int liverId, boolean followed) {
		if (followed)
			fragment.onUnfollowFinished(liverId, 1);
		else
			fragment.onUnfollowFinished(liverId, 0);
	}

	LiveFollowsChangeListener(LiveMyFollowsFragment owner)
	{
		fragment = owner;
	}
}
