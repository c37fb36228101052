package com.syletro.itouhu.ui.fragment;

/**
 * One-method callback for the comment page's back click.
 */
public interface LoadMoreListener2 {
	public void onBackClick();
}
