/*
 * Holds the views of one coupon row, looked up once when the row is inflated and reused later
 * through the view's tag. CouponListAdapter reads the package-private fields directly when
 * binding.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;

final class CouponViewHolder {
	LinearLayout container;
	TextView amountText;
	TextView typeText;
	TextView limitText;
	TextView timeoutText;
	TextView prefixText;
	private ImageView disabledIcon;
	
	/**
	 * Each lookup expects coupon_list_item to contain the matching id; a missing id leaves that
	 * field null, because findViewById returns null.
	 */
	CouponViewHolder(View view) {
		disabledIcon = (ImageView)view.findViewById(R.id.iv_coupon_disabled);
		container = (LinearLayout)view.findViewById(R.id.ll_coupon_list_item);
		amountText = (TextView)view.findViewById(R.id.tv_coupon_amount_count);
		typeText = (TextView)view.findViewById(R.id.tv_coupon_type);
		limitText = (TextView)view.findViewById(R.id.tv_coupon_limit);
		timeoutText = (TextView)view.findViewById(R.id.tv_coupon_timeout);
		prefixText = (TextView)view.findViewById(R.id.tv_coupon_prefix);
	}
}
