/*
 * Array-backed wheel adapter for WheelPickerPopup that draws each item in sans-serif and records
 * in position the last index whose text was requested.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

final class WheelItemAdapter extends ArrayWheelAdapter {

	final WheelPickerPopup outer;
	String currentValue;
	int position;

	public WheelItemAdapter(WheelPickerPopup descriptor,
			Context context, String[] values, int defaultIndex) {
		super(context, values, defaultIndex);
		this.outer = descriptor;
		// An empty values array makes this read throw ArrayIndexOutOfBoundsException.
		this.currentValue = values[0];
		init();
	}

	@Override
	protected final void configureTextView(TextView itemView) {
		super.configureTextView(itemView);
		itemView.setTypeface(Typeface.SANS_SERIF);
	}

	@Override
	public final CharSequence getItemText(int index) {
		this.position = index;
		return super.getItemText(index);
	}

	
}
