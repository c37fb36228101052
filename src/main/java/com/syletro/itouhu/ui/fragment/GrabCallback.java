/*
 * Host callbacks for when the grab condition check passes and when the grab is confirmed.
 */
package com.syletro.itouhu.ui.fragment;

public interface GrabCallback {

	public abstract void onGrabConditionOk();

	public abstract void onGrabConfirmed();
}
