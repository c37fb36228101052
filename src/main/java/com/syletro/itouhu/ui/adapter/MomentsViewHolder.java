/*
 * Caches one moments row's child views so getView can rebind a recycled row without repeating
 * findViewById. MomentsAdapter fills every field once when it inflates the row, stores the holder
 * as the row's tag, and reads it back on reuse; the fields are public so the adapter writes them
 * directly.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.widget.CircleImageView;
import com.syletro.itouhu.widget.CustomGridView;
import com.syletro.itouhu.widget.CustomTextView;

final class MomentsViewHolder {
	public CircleImageView avatar;
	public TextView nickname;
	public TextView time;
	public CustomTextView content;
	public LinearLayout moreLayout;
	public LinearLayout shareLayout;
	public LinearLayout likeLayout;
	public LinearLayout replyLayout;
	public ImageView moreIcon;
	public LinearLayout replyContainer;
	public CustomGridView imageGrid;
	public LinearLayout guessLayout;
	public RelativeLayout guessBtnLayout;
	public Button guessToGuessBtn;
	public Button guessPayBtn;
	public TextView stockCode;
	public TextView deleteBtn;
	public TextView careerTitle;
}
