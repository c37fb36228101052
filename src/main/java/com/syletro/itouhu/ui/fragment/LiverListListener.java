/*
 * Receives follow-state changes per liver and login-state changes.
 */
package com.syletro.itouhu.ui.fragment;

/**
 * Liver列表更新监听器
 */
public interface LiverListListener {

	void onFollowChanged(int liverId, boolean follow);

	void onLoginChanged(boolean login);
}
