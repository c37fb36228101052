/*
 * Holds a reason row's container and text views, kept as that row's tag for reuse.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ReasonViewHolder {
	public LinearLayout layout;
	public TextView textView;
}
