/*
 * Callback contract for liver lists: one method for a tapped item and one for a follow tap,
 * identified by liver id.
 */
package com.syletro.itouhu.ui.adapter;

import com.syletro.itouhu.ui.item.LiverItem;

public abstract interface  OnLiverActionListener {

	/**
	 * 指定的条目被点击
	 */
	public abstract void onItemClick(final LiverItem item);

	/**
	 * 关注按钮被点击
	 */
	public abstract void onFollowClick(final int liverId);
}
