/*
 * Drives paging of the history order list. onScrolled records the last visible position in the
 * fragment's static pendingCount, and onScrollStateChanged starts a further load once scrolling
 * stops on the last item.
 */
package com.syletro.itouhu.ui.fragment;

import android.support.v7.widget.RecyclerView;

final class OrderListScrollListener2 extends RecyclerView.OnScrollListener {

	final MyOrderListFragment fragment;
	
	OrderListScrollListener2(MyOrderListFragment myOrderListFragment) {
		fragment = myOrderListFragment;
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// 滚动停止在最后一项时加载更多历史订单
		if (MyOrderListFragment.currentTab != 0
				&& fragment.historyAdapter != null
				&& newState == RecyclerView.SCROLL_STATE_IDLE
				&& MyOrderListFragment.pendingCount + 1 == fragment.historyAdapter.getItemCount()
				&& !MyOrderListFragment.hasMoreHistory) {
			// 当Item滚动到底的时候将上拉提示显示
			fragment.historyAdapter.setLoadState(2);
			MyOrderListFragment.loadHistoryOrders(fragment, false);
		} 
	}
	
	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		//需要先设置滚动事件监听器才会调用当前方法
		if (MyOrderListFragment.currentTab != 0) {
			MyOrderListFragment.pendingCount = fragment.historyLayoutManager.findLastVisibleItemPosition();
		}
	}
}
