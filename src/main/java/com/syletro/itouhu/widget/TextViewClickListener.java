/*
 * Forwards any click on the view it is attached to into CustomTextView.handleClick.
 */
package com.syletro.itouhu.widget;

import android.view.View;

final class TextViewClickListener implements View.OnClickListener {
	final CustomTextView mTextView;
    TextViewClickListener(CustomTextView textView) {
    	mTextView = textView;
    }

	@Override
	public final void onClick(View v) {
		mTextView.handleClick();
	}
}
