package com.syletro.itouhu.ui.fragment;

/**
 * Gets login and follow broadcasts before LiverListListener does.
 */
public interface LiverListCallback {

	/**
	 * 登陆状态变化,刷新列表数据
	 */
	void onRefresh();

	/**
	 * 修改关注状态
	 *
	 * @param liverId 主播Id(-1表示没有主播)
	 * @param follow  关注状态,true:关注
	 */
	void onFollowChanged(int liverId, boolean follow);
}
