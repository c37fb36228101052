/*
 * Click handler that opens OngoingOrderActivity: the stored context builds the explicit Intent and
 * the given fragment starts it.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.OngoingOrderActivity;

// 转到进行中页面
final class OngoingOrderClickListener implements View.OnClickListener {
	final BaseOngoingOrderFragment fragment;
	final Context context;

	OngoingOrderClickListener(BaseOngoingOrderFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent(context, OngoingOrderActivity.class);
		fragment.startActivity(intent);
	}
}
