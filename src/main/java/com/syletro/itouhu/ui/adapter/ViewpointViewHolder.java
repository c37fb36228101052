/*
 * Caches the views of one viewpoint row as its tag. getView shows one of the common, VIP and reply
 * panels for each item and fills the matching child views.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewpointViewHolder {
	public ImageView headImage;
	public TextView timeView;
	public TextView nicknameView;
	public TextView contentView;
	public ImageView thumbnail;
	public LinearLayout commonContent;
	public RelativeLayout vipContent;
	public LinearLayout replyContent;
	public TextView vipNickname;
	public TextView vipQuestion;
	public TextView liverAnswer;
}
