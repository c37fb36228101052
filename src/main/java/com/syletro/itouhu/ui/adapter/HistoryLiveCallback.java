/*
 * Receives the topic id of the history row whose dropdown or edit icon was tapped.
 */
package com.syletro.itouhu.ui.adapter;

public interface HistoryLiveCallback {
	public void onDropdownClick(int topicId);
	public void onEditClick(int topicId);
}
