/*
 * Turns the "items" array of a JSON reply into id/description pairs. The type argument picks which
 * pair of keys each element is read from.
 */
package com.syletro.itouhu.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DescItem {

	private volatile int id = 0;
	private volatile String description = "";
	
	public DescItem() {}
	
	/**
	 * Type 0 reads cr_id/cr_dsc, type 1 reads cp_id/cp_dsc, and any other type keeps the defaults
	 * id 0 and "". A JSON null id becomes -1. If a read throws, fields already set are kept.
	 */
	private DescItem(JSONObject json, int type) {
		try {
			if (type == 0) {
			    this.id = json.isNull("cr_id") ? -1 : json.getInt("cr_id");
				this.description = json.isNull("cr_dsc") ? "" : json.getString("cr_dsc");
			} else if (type == 1) {
			    this.id = json.isNull("cp_id") ? -1 : json.getInt("cp_id");
                this.description = json.isNull("cp_dsc") ? "" : json.getString("cp_dsc");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 解析失败时返回已解析的部分列表
	public static List<DescItem> parseList(JSONObject json, int type) {
	    // Returns null when "items" is missing, null or empty. If reading an element throws, the
	    // loop stops and the list holds only the earlier elements.
	    List<DescItem> result = null;
        try {
            JSONArray array = json.isNull("items") ? null : json.getJSONArray("items");
            if (array != null) {
                int size = array.length();
                if (size == 0) return null;
                result = new ArrayList<DescItem>(size);
                for (int i = 0; i < size; i++) {
                    DescItem item = new DescItem(array.getJSONObject(i), type);
                    result.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
	}

    public final int getId() { return id; }
    public final String getDescription() { return description; }
	
}
