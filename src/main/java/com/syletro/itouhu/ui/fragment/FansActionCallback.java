/*
 * Callback that FansConfirmClickListener calls through the fragment's listener when confirm is
 * tapped.
 */
package com.syletro.itouhu.ui.fragment;

public abstract interface FansActionCallback {
	public abstract void onFansBack();
}
