/*
 * Numeric wheel adapter tied to a TimePickerPopupWindow that draws each item in sans-serif and
 * records the last index whose text was requested.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

final class NumericItemAdapter extends NumericWheelAdapter {
    final TimePickerPopupWindow outer;
    int value;
    int position;

    public NumericItemAdapter(TimePickerPopupWindow descriptor, Context context, int minValue, int maxValue) {
        // The parent's upper bound is fixed at 23. maxValue does not set the range and is only
        // stored in value.
        super(context, minValue, 23);
        this.outer = descriptor;
        value = maxValue;
        init();
    }

    @Override
    protected final void configureTextView(TextView itemView) {
        super.configureTextView(itemView);
        itemView.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public final CharSequence getItemText(int index) {
        position = index;
        return super.getItemText(index);
    }
}
