/*
 * Reports whether a brief update succeeded, together with the submitted text.
 */
package com.syletro.itouhu.ui.fragment;

public abstract interface UpdateCallback {
	public abstract void onUpdateResult(boolean success, String content);
}
