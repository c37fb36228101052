/*
 * Clickable span laid over a user name inside a reply line. When drawn, it colours the text red if
 * the liver value is positive and deep blue otherwise, and it removes the underline that
 * ClickableSpan draws by default. The colours are read from the adapter's context on each redraw.
 */
package com.syletro.itouhu.ui.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.syletro.itouhu.R;

final class UserNameSpan extends ClickableSpan {

	public UserNameSpan(LiveInteractionAdapter adapter, int userId, int liver) {
		this.adapter = adapter;
		this.userId = userId;
		this.liver = liver;
	}

	public final void updateDrawState(TextPaint textPaint) {
		super.updateDrawState(textPaint);
		if (liver > 0) {
			textPaint.setColor(adapter.context.getResources().getColor(
					R.color.text_red_color));
		} else {
			textPaint.setColor(adapter.context.getResources().getColor(
					R.color.text_deep_blue_color));
		}
		textPaint.setUnderlineText(false);
	}

	public final void onClick(View view) {
		if (adapter.listener != null) {
			InteractionActionListener listener = adapter.listener;
		}
	}

	final LiveInteractionAdapter adapter;
	private int userId;
	private int liver = 0;
}
