/*
 * Listens for three broadcast actions and forwards them to the two optional listeners held by the
 * given BaseLiverListFragment. Logout and login both ask updateListener to refresh and tell
 * followListener the new login state, false or true. A follow-status change reads the liver id and
 * new status from the intent and passes them to both listeners. Either listener may be null and is
 * then skipped, and unknown actions are ignored.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 登陆状态及关注状态变化的广播接收器
 */
final class LiverListAccountReceiver extends BroadcastReceiver {
	final BaseLiverListFragment listFragment;

	LiverListAccountReceiver(BaseLiverListFragment fragment) {
		listFragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}

		final String action = intent.getAction();
		if (action == null) {
			return;
		}

		if ("com.syletro.itouhu.action.update.user.logout".equals(action)) {
			// 如果登陆状态发生变化,刷新列表数据
			if (listFragment.updateListener != null) {
				listFragment.updateListener.onRefresh();
			}
			// 登陆状态变化
			if (listFragment.followListener != null) {
				listFragment.followListener.onLoginChanged(false);
			}
		} else if ("com.syletro.itouhu.action.update.user.login".equals(action)) {
			// 如果登陆状态发生变化,刷新列表数据
			if (listFragment.updateListener != null) {
				listFragment.updateListener.onRefresh();
			}
			// 登陆状态变化
			if (listFragment.followListener != null) {
				listFragment.followListener.onLoginChanged(true);
			}
		} else if ("com.syletro.itouhu.action.follow.status.change".equals(action)) {
			// Missing extras default to -1 for the id and 0 for the status; any non-zero status,
			// such as 1 or 2, counts as followed.
			int liverId = intent.getIntExtra("com.syletro.itouhu.extra.liver.id", -1);
			int newStatus = intent.getIntExtra("com.syletro.itouhu.extra.new.status", 0);
			if (listFragment.updateListener != null) {
				listFragment.updateListener.onFollowChanged(liverId, newStatus != 0);
			}
			// 根据提示信息,设定关注状态
			if (listFragment.followListener != null) {
				listFragment.followListener.onFollowChanged(liverId, newStatus != 0);
			}
		}
	}
}
