/*
 * Caches the views of one inflated interaction row. It is stored as the row's tag, so recycled
 * rows skip the view lookups.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class InteractionViewHolder {
	public ImageView headImage;
	public TextView timeView;
	public TextView nicknameView;
	public TextView contentView;
	public ImageView replyIcon;
	public LinearLayout replyContainer;
	public TextView deleteView;
}
