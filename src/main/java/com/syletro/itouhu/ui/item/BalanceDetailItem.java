/*
 * Turns the "items" array of a balance-detail JSON reply into display rows. parseList builds one
 * item per element, sharing one time zone across them. The private constructor formats each
 * element's amount, masked source and time into strings straight away, so the getters only hand
 * back precomputed text.
 */
package com.syletro.itouhu.ui.item;

import android.content.Context;
import android.text.TextUtils;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceDetailItem {
	
	private static final String TAG = BalanceDetailItem.class.getSimpleName();

	private volatile int type = 0;
	private volatile String amountText = "";
	private volatile String titleFrom = "";
	private volatile String timeText = "";
	
	/**
	 * Every field is reset first, so a JSONException partway leaves the keys read so far set and
	 * the rest at their empty defaults.
	 */
	private BalanceDetailItem(Context ctx, JSONObject jsonObject, TimeZone tz) {
		type = 0;
		amountText = "";
		titleFrom = "";
		timeText = "";
		
		try {
			type = jsonObject.isNull("bd_t") ? 0 : jsonObject.getInt("bd_t");
			// Amounts arrive in hundredths, so 1250 becomes 12.5 before the resource pattern
			// formats it. Types 1, 2 and 4 use the income pattern and 3 the expense pattern; any
			// other type leaves the text empty.
			final int amount = jsonObject.isNull("bd_a") ? 0 : jsonObject.getInt("bd_a");
			
			switch (type) {
			case 1:
			case 2:
			case 4:
				amountText = String.format(ctx.getString(R.string.balance_detail_amount_income_text), 
						amount / 100D);
				break;
			case 3:
				amountText = String.format(ctx.getString(R.string.balance_detail_amount_expend_text), 
						amount / 100D);
				break;
			}
			
			final String from = jsonObject.isNull("bd_from") ? "" : jsonObject.getString("bd_from");
			// an 11-digit source is shown with its middle four digits masked
			if (!TextUtils.isEmpty(from) && from.length() == 11) {
				// For example "12345678901" keeps its first three and last four characters and
				// becomes "123****8901".
				String num = from.substring(0, 3) + "****" + from.substring(7, from.length());
				titleFrom = String.format(ctx.getString(R.string.balance_detail_pre_title_from), num);
			} else {
				titleFrom = "";
			}
			
			final long time = jsonObject.isNull("bd_time") ? 0 : jsonObject.getLong("bd_time");
			timeText = NetworkUtils.formatDateTime(time, tz);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when "items" is absent, null or empty; if an element fails to parse, the items
	 * built before it are returned.
	 */
	public static List<BalanceDetailItem> parseList(Context ctx, JSONObject jsonObject) {
		List<BalanceDetailItem> rs = null;
		JSONArray array = null;
		
		try {
			array = jsonObject.isNull("items") ? null : jsonObject.getJSONArray("items");
			if (array == null) {
				return null;
			}
			
			final int len = array.length();
			if (len == 0) {
				return null;
			}
			
			// Read once so every row is formatted in the same device default zone.
			final TimeZone tz = Calendar.getInstance().getTimeZone();
			rs = new ArrayList<BalanceDetailItem>(len);
			for(int i=0; i<len; i++) {
				rs.add(new BalanceDetailItem(ctx, array.getJSONObject(i), tz));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return rs;
	}
	
	public final int getType() {
		return type;
	}
	
	public final String getAmountText() {
		return amountText;
	}
	
	public final String getTitle() {
		return titleFrom;
	}
	
	public final String getTimeText() {
		return timeText;
	}
}
