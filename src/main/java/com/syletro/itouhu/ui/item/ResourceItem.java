/*
 * Parses a list of resources from a JSON reply, where each element's short keys map to an id,
 * source id, image URL, name, summary and status. Items are read-only after parsing. Instances
 * from the public constructor keep -1 ids, empty strings and status 0.
 */
package com.syletro.itouhu.ui.item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResourceItem {

	private int rsId = -1;
	private int sourceId = -1;
	
	private String imageUrl = "";
	private String name = "";
	private String summary = "";
	
	private int status = 0;
	
	public ResourceItem() {
		rsId = -1;
		sourceId = -1;
		
		imageUrl = "";
		name = "";
		summary = "";
		
		status = 0;
	}

	/**
	 * A JSONException stops at the failing key; fields read after it keep their defaults.
	 */
	private ResourceItem(JSONObject jsonObject) {
		rsId = -1;
		sourceId = -1;
		
		imageUrl = "";
		name = "";
		summary = "";
		
		status = 0;
		
		try {
			rsId = jsonObject.isNull("rs_id") ? -1 : jsonObject.getInt("rs_id");
			imageUrl = jsonObject.isNull("s_simg") ? "" : jsonObject.getString("s_simg");
			summary = jsonObject.isNull("o_sun") ? "" : jsonObject.getString("o_sun");
			name = jsonObject.isNull("s_nm") ? "" : jsonObject.getString("s_nm");
			
			sourceId = jsonObject.isNull("s_id") ? -1 : jsonObject.getInt("s_id");
			status = jsonObject.isNull("status") ? 0 : jsonObject.getInt("status"); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static List<ResourceItem> parseList(JSONObject jsonObject) {
		List<ResourceItem> rs = null;
		JSONArray array = null;
		
		// The declared "total" gates parsing: 0, negative or missing returns null before the array
		// is read. Past this check the array length decides the count, so a total of 5 with 3
		// elements gives 3 items.
		int size = jsonObject.optInt("total", 0);
		if (size <= 0) {
			return null;
		}
		
		try {
			array = jsonObject.isNull("items") ? null : jsonObject.getJSONArray("items");
			if (array == null) {
				return null;
			}
			
			size = array.length();
			if (size == 0) {
				return null;
			}
			
			rs = new ArrayList<ResourceItem>(size);
			for (int i=0; i<size; i++) {
				rs.add(new ResourceItem(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return rs;
	}
	
	
	public final int getRsId() {
		return rsId;
	}
	
	public final int getSourceId() {
		return sourceId;
	}
	
	public final int getStatus() {
		return status;
	}
	
	public final String getImageUrl() {
		return imageUrl;
	}
	
	public final String getName() {
		return name;
	}
	
	public final String getSummary() {
		return summary;
	}
	
}
