/*
 * Binds coupon items to list rows, coloring and labeling each row by coupon type and, in select
 * mode, by whether the balance meets the coupon's minimum. The list passed to the constructor is
 * kept by reference and changed in place by replaceItems and clearItems. Eligible rows get a
 * CouponClickListener that reads the listener field only when tapped, so setOnCouponClickListener
 * can be called before or after rows are bound.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.CouponItem;
import com.syletro.itouhu.util.AppPrefs;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {
	final static String TAG = CouponListAdapter.class.getSimpleName();
	private Context context;
	private List<CouponItem> items = null;
	//与优惠券最低使用额度比较的金额
	private int balance;
	//为1时可点击选择满足额度的优惠券
	private int selectMode;
	
	/**
	 * Package-private so CouponClickListener can read it at tap time; null means taps do nothing.
	 */
	CouponClickCallback listener = null;
	
	public CouponListAdapter(Context context, List<CouponItem> items, int balanceCoupon, int selectMode) {
		this.context = context;
		this.items = items;
		balance = balanceCoupon;
		this.selectMode = selectMode;
	}
	
	/**
	 * Clears and refills the constructor's list rather than swapping the reference, so the
	 * caller's list object also holds the new contents.
	 */
	public final void replaceItems(List<CouponItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the view afterwards.
	 */
	public final void clearItems() {
		if (items != null) {
			items.clear();
		}
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder = null;
		// A holder is made and stored in the tag only for a newly inflated row; a recycled row
		// reuses the holder already in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.coupon_list_item, null);
			holder = new CouponViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}
		final CouponItem item = items.get(position);
		if (item == null) {
			convertView = null;
			
		} else {
			// Type 1 is an amount coupon. In select mode with balance 5000 and minimum 3000, the
			// row is tappable and is orange if the amount exceeds 10000, otherwise yellow. With
			// minimum 6000 it turns gray and its click listener is cleared, so a recycled row
			// cannot stay tappable.
			if (item.getType() == 1) {
				if (selectMode == 1) {
					if (balance >= item.getMinLimit()) {
						if (item.getAmount() > 10000) {
							holder.container.setBackgroundResource(R.color.coupon_bg_orange);
						} else {
							holder.container.setBackgroundResource(R.color.coupon_bg_yellow);
						}
						holder.container.setOnClickListener(new CouponClickListener(this, item));
					} else {
						holder.container.setBackgroundResource(R.color.coupon_bg_gray);
						holder.container.setOnClickListener(null);
					}
				} else {
					if (item.getAmount() > 10000) {
						holder.container.setBackgroundResource(R.color.coupon_bg_orange);
					} else {
						holder.container.setBackgroundResource(R.color.coupon_bg_yellow);
					}
				}
				// Amounts are divided by 100 for display, so 2500 shows as 25; integer division
				// drops any remainder, so 2550 also shows as 25.
				holder.amountText.setText(String.valueOf(item.getAmount()/100));
				holder.typeText.setText("优惠券");
				holder.limitText.setText(context.getResources().getString(R.string.coupon_type_amoun_desc, item.getMinLimit()/100));
				holder.prefixText.setVisibility(View.VISIBLE);
			} else if (item.getType() == 2) {
				// Binding any type 2 row records in AppPrefs that the user has an experience
				// coupon.
				AppPrefs.setHasExperienceCoupon(context, 1);
				holder.container.setBackgroundResource(R.color.coupon_bg_blue);
				holder.amountText.setText(item.getCount()+"次");
				holder.typeText.setText("体验券");
				holder.limitText.setText(context.getResources().getString(R.string.coupon_type_guess));
				holder.prefixText.setVisibility(View.GONE);
			}
			// The expiry line is filled for both types from the item's expire time.
			holder.timeoutText.setText(context.getResources().getString(R.string.coupon_timeout, item.getExpireTime()));
		}
		return convertView;
	}

	public final void setOnCouponClickListener(CouponClickCallback listener) {
		this.listener = listener;
	}
}
