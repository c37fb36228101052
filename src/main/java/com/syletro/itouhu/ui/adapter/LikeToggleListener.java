/*
 * Click handler that flips the selected flag of the moment at its position and redraws the list,
 * which makes getView show or hide that row's moreLayout.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

final class LikeToggleListener implements View.OnClickListener {

	private final MomentsAdapter adapter;
	private final int position;

	LikeToggleListener(MomentsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (this.adapter.items.get(position).isSelected()) {
			this.adapter.items.get(position).setSelected(false);
		} else {
			this.adapter.items.get(position).setSelected(true);
		}
		this.adapter.notifyDataSetChanged();
	}

}
