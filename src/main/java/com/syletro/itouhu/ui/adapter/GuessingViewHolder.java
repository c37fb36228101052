package com.syletro.itouhu.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletro.itouhu.widget.CircleImageView;

/**
 * The views of one guessing row, kept in the row's tag by {@link GuessingAdapter}.
 */
final class GuessingViewHolder {
	CircleImageView head;
	TextView nickname;
	TextView totalRise;
	TextView currentRise;
	TextView stockCode;
	TextView period;
	TextView beginTime;
	TextView bonusPool;
	TextView lookCnt;
	TextView look;
	LinearLayout riseLayout;
	TextView riseMode;
}
