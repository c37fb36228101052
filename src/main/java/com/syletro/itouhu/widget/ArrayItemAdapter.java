/*
 * Array-backed wheel adapter tied to a TimePickerPopupWindow that draws each item in sans-serif
 * and records the last index whose text was requested.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

final class ArrayItemAdapter extends ArrayWheelAdapter {
    final TimePickerPopupWindow outer;
    String currentValue;
    int position;

    public ArrayItemAdapter(TimePickerPopupWindow descriptor, Context context, String[] values, int defaultIndex) {
        super(context, values, defaultIndex);
        this.outer = descriptor;
        // An empty values array makes this read throw ArrayIndexOutOfBoundsException.
        currentValue = values[0];
        init();
    }

    @Override
    protected final void configureTextView(TextView itemView) {
        super.configureTextView(itemView);
        itemView.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public final CharSequence getItemText(int index) {
        // Tracks the last index rendered, which need not be the wheel's current item.
        position = index;
        return super.getItemText(index);
    }
}
