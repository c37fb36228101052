/*
 * Wraps a single image reference read from the image key of a JSON object, and turns a JSON array
 * of such objects into a list.
 */
package com.syletro.itouhu.ui.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 案例图片
public class CaseImageItem implements Serializable {
    private static final String TAG = CaseImageItem.class.getSimpleName();
    private String image; // 图片地址

    public CaseImageItem() {
    }

    private CaseImageItem(JSONObject jsonObject) {
        try {
            // An absent or JSON-null image becomes an empty string, so getImage returns "" rather
            // than null in that case.
            image = jsonObject.isNull("image") ? "" : jsonObject.getString("image");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 解析出错时返回已解析的部分
    public static List<CaseImageItem> parseList(JSONArray jsonArray) {
        List<CaseImageItem> resultList = null;
        try {
            // Returns null for a null or empty array instead of an empty list; if element i is not
            // an object, the items parsed before it are returned.
            if (jsonArray == null) return null;
            int size = jsonArray.length();
            if (size == 0) return null;
            resultList = new ArrayList<CaseImageItem>(size);
            for (int i = 0; i < size; i++) {
                resultList.add(new CaseImageItem(jsonArray.getJSONObject(i)));
            }
            return resultList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultList;
    }

    public final String getImage() {
        return image;
    }
}
