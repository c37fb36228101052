/*
 * Click handler that toggles a like by reading the row's rank from the adapter's items at tap
 * time, so changes made by addLike and removeLike are seen.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

final class LikeClickListener implements View.OnClickListener {

	private final MomentsAdapter adapter;
	private final int position;
	private final int momentId;

	LikeClickListener(MomentsAdapter adapter, int position, int momentId) {
		this.adapter = adapter;
		this.position = position;
		this.momentId = momentId;
	}

	@Override
	public final void onClick(View v) {
		// 未赞则点赞，已赞则取消赞
		if (0 == adapter.items.get(position).getRank()) {
			if (null != adapter.listener) {
				adapter.listener.onLikeToggle(momentId, 1);
			}
		} else if (1 == adapter.items.get(position).getRank()
				&& null != adapter.listener) {
			// Any rank other than 0 or 1 sends nothing.
			adapter.listener.onLikeToggle(momentId, 0);
		}
	}

}
