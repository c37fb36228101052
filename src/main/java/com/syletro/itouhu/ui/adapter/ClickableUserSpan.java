/*
 * Span that paints its text deep blue without an underline. On tap it forwards its stored user id,
 * user name and comment id to the adapter listener's onGuessPay, only while state is 2 and a
 * listener is set.
 */
package com.syletro.itouhu.ui.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.syletro.itouhu.R;

final class ClickableUserSpan extends ClickableSpan {

	private final MomentsAdapter adapter;
	private int state = 0;
	private int type;
	private int commentId;
	private String userName;
	private int userId;

	public ClickableUserSpan(MomentsAdapter adapter, int type) {
		super();
		this.adapter = adapter;
		this.type = type;
		state = 1;
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.text_deep_blue_color));
		ds.setUnderlineText(false);

	}

	@Override
	public final void onClick(View widget) {
		if (state == 2) {
			if(null != adapter.listener){
				adapter.listener.onGuessPay(userId, userName, commentId);
			}
		}
	}

}
