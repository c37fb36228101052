/*
 * Holds one day cell's text view and its background layout for DaysPickerGridAdapter.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class DaysItemHolder {
    public TextView text;
    public LinearLayout layout;
}
