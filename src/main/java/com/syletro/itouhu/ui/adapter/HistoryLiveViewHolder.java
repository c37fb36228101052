/*
 * Caches a history row's time, topic and icon views, filled once when HistoryLiveAdapter inflates
 * the row.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class HistoryLiveViewHolder {
	public TextView time;
	public TextView topic;
	public ImageView dropdownIcon;
	public ImageView editIcon;
}
