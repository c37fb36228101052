/*
 * Holds one product record built from JSON. The two static parsers pull an array from a given key,
 * turn each element into an ItemInfo through the private JSON constructor, and return the list or
 * null. The constructor maps short JSON keys onto fields and uses a default whenever a key is
 * absent or JSON null. Fields are volatile, so each single write is visible to other threads, but
 * a record is not updated as a unit.
 */
package com.syletro.itouhu.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItemInfo {
	//商品id
	private volatile int id = -1;
	//商品名称
	private volatile String name = "";
	//商品列表图片地址
	private volatile String smallImage = "";
	//商品大图地址
	private volatile String largeImage = "";
	//商品文字
	private volatile String featureText = "";
	//商品描述
	private volatile String description = "";
	//商品单价（分）
	private volatile int fromPrice = 0;
	//商品成交数
	private volatile int tradeCount = 0;
	//商品评价数
	private volatile int rate = 0;
	//商品当日折扣
	private volatile int updateDay = 0;
	//商品本周折扣
	private volatile int updateWeek = 0;
	//商品本月折扣
	private volatile int updateMonth = 0;
	//更新时间
	private volatile long timestamp = 0;
	
	/**
	 * Leaves every field at its initializer, and these differ from the parser's defaults:
	 * fromPrice and rate start at 0 here but become -1 when parsed from JSON that lacks those
	 * keys.
	 */
	public ItemInfo() {}
	
	/**
	 * The assignments run in order inside one try, so a key holding a value of the wrong type
	 * stops parsing there. Fields before it keep their parsed values and the rest keep their
	 * initializers. The timestamp is never read from JSON.
	 */
	private ItemInfo(JSONObject js) {
		try {
			// isNull is true both for an absent key and for an explicit JSON null, so either case
			// gives the default instead of a JSONException.
			id = js.isNull("s_id") ? -1 : js.getInt("s_id");
			name = js.isNull("s_nm") ? "" : js.getString("s_nm");
			smallImage = js.isNull("s_simg") ? "" : js.getString("s_simg");
			largeImage = js.isNull("s_limg") ? "" : js.getString("s_limg");
			featureText = js.isNull("s_ft") ? "" : js.getString("s_ft");
			description = js.isNull("s_dsc") ? "" : js.getString("s_dsc");
			// A missing price, rate and the three update values fall back to -1, while a missing
			// trade count falls back to 0.
			fromPrice = js.isNull("s_fp") ? -1 : js.getInt("s_fp");
			tradeCount = js.isNull("s_tr") ? 0 : js.getInt("s_tr");
			rate = js.isNull("s_rate") ? -1 : js.getInt("s_rate");
			updateDay = js.isNull("s_upd") ? -1 : js.getInt("s_upd");
			updateWeek = js.isNull("s_upw") ? -1 : js.getInt("s_upw");
			updateMonth = js.isNull("s_upm") ? -1 : js.getInt("s_upm");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//解析商品预订单列表
	public static List<ItemInfo> parseSItems(JSONObject jObject){
        JSONArray list = null;
        List<ItemInfo> items = null;
		try {
			// A missing or null sitems key returns null before any list is allocated.
			list = jObject.isNull("sitems") ? null : jObject.getJSONArray("sitems");
			if (list == null) {
				return null;
			}
			int length = list.length();
			// An empty array also returns null, so callers get null rather than an empty list when
			// there are no items.
			if (length == 0) {
				return null;
			}
			items = new ArrayList<ItemInfo>(length);
			for (int i = 0; i < length; i++) {
				// If element i is not an object, the catch below returns the items added so far.
				// For an array of three whose second entry is a string, the result holds one item.
				items.add(new ItemInfo(list.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This is still null if sitems held something other than an array.
		return items;
	}
	
	//解析商品订单列表
	public static List<ItemInfo> parseDItems(JSONObject jObject){
        JSONArray list = null;
        List<ItemInfo> items = null;
		try {
			// Same flow as parseSItems but reads the ditems key, with the same null and
			// partial-list results.
			list = jObject.isNull("ditems") ? null : jObject.getJSONArray("ditems");
			if (list == null) {
				return null;
			}
			int length = list.length();
			if (length == 0) {
				return null;
			}
			items = new ArrayList<ItemInfo>(length);
			for (int i = 0; i < length; i++) {
				items.add(new ItemInfo(list.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getSmallImage() {
		return smallImage;
	}

	public final void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public final String getLargeImage() {
		return largeImage;
	}

	public final void setLargeImage(String largeImage) {
		this.largeImage = largeImage;
	}

	public final String getFeatureText() {
		return featureText;
	}

	public final void setFeatureText(String featureText) {
		this.featureText = featureText;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final int getFromPrice() {
		return fromPrice;
	}

	public final void setFromPrice(int fromPrice) {
		this.fromPrice = fromPrice;
	}

	public final int getTradeCount() {
		return tradeCount;
	}

	public final void setTradeCount(int tradeCount) {
		this.tradeCount = tradeCount;
	}

	public final int getRate() {
		return rate;
	}

	public final void setRate(int rate) {
		this.rate = rate;
	}

	public final int getUpdateDay() {
		return updateDay;
	}

	public final void setUpdateDay(int updateDay) {
		this.updateDay = updateDay;
	}

	public final int getUpdateWeek() {
		return updateWeek;
	}

	public final void setUpdateWeek(int updateWeek) {
		this.updateWeek = updateWeek;
	}

	public final int getUpdateMonth() {
		return updateMonth;
	}

	public final void setUpdateMonth(int updateMonth) {
		this.updateMonth = updateMonth;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
