/*
 * Caches a viewpoint row's avatar, time, nickname and content views for reuse through the view
 * tag.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class LiveViewpointHolder {
	public ImageView head;
	public TextView time;
	public TextView nickname;
	public TextView content;
}
