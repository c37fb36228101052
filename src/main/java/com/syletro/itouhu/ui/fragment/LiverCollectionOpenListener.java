/*
 * Click handler that opens LiverCollectionActivity with an explicit intent built from the
 * fragment's activity and started through the fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.LiverCollectionActivity;

final class LiverCollectionOpenListener implements View.OnClickListener {

	final LiveMyFollowsFragment fragment;

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(fragment.activity, LiverCollectionActivity.class);
		fragment.startActivity(intent);
	}

	LiverCollectionOpenListener(LiveMyFollowsFragment owner) {
		fragment = owner;
	}
}
