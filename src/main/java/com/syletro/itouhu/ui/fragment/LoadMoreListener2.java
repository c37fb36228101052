package com.syletro.itouhu.ui.fragment;

/**
 * One-method callback. Implementers apply the translucent status flag when it is called.
 */
public interface LoadMoreListener2 {
	public void setTranslucentStatusFlag();
}
