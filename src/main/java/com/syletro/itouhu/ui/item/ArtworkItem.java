/*
 * Wraps one artwork string read from a JSON object and turns a JSON array of such objects into a
 * list. Items built from JSON come only through parseList, because the parsing constructor is
 * private.
 */
package com.syletro.itouhu.ui.item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtworkItem {

  final private static String TAG = ArtworkItem.class.getSimpleName();

  // artwork
  private volatile String artwork = "";

  public ArtworkItem() {
  }

  private ArtworkItem(JSONObject data) {
    try {
      artwork = data.isNull("artwork") ? "" : data.getString("artwork");

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null, not an empty list, when the array is null or empty. If an element is not a JSON
   * object, the items parsed before it are returned.
   */
  public static List<ArtworkItem> parseList(JSONArray data) {

    List<ArtworkItem> list = null;
    try {
      final int length;
      if (data != null && (length = data.length()) != 0) {
        list = new ArrayList<>(length);
        for (int index = 0; index < length; index++) {
          list.add(new ArtworkItem(data.getJSONObject(index)));
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }

  public final String getArtwork() {
    return artwork;
  }
}
