/*
 * Wraps one thumbnail string from a JSON object. parseList turns a JSON array into a list, and the
 * private parsing constructor keeps JSON-built instances to that path.
 */
package com.syletro.itouhu.ui.item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThumbnailItem {

  final private static String TAG = ThumbnailItem.class.getSimpleName();

  // thumbnail
  private volatile String thumbnail = "";

  public ThumbnailItem() {
  }

  private ThumbnailItem(JSONObject data) {
    try {
      thumbnail = data.isNull("thumbnail") ? "" : data.getString("thumbnail");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Takes the array itself, unlike the parsers keyed on an object. Returns null for a null or
   * empty array, and the items before any non-object element.
   */
  public static List<ThumbnailItem> parseList(JSONArray data) {

    List<ThumbnailItem> list = null;
    try {
      int length;
      if (data != null && (length = data.length()) != 0) {
        list = new ArrayList<>(length);
        for (int index = 0; index < length; index++) {
          list.add(new ThumbnailItem(data.getJSONObject(index)));
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }

  public final String getThumbnail() {
    return thumbnail;
  }
}
