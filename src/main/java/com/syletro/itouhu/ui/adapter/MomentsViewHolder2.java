/*
 * Caches one moment row's avatar, nickname, more button, content, time and image grid views,
 * filled once when the row is inflated and reused through the view tag.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.syletro.itouhu.widget.CustomGridView;
import com.syletro.itouhu.widget.CustomTextView;

public final class MomentsViewHolder2 {
	public ImageView headIcon;
	public TextView nicknameText;
	public ImageView dropdownIcon;
	public CustomTextView contentText;
	public TextView timeText;
	public CustomGridView imageGrid;
}
