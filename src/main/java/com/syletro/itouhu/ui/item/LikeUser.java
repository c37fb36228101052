/*
 * Parses the users who liked a moment into id and nickname pairs, taken from the like_users array
 * of a given object. Moment calls parseList with its like_list object.
 */
package com.syletro.itouhu.ui.item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeUser {

  final private static String TAG = LikeUser.class.getSimpleName();

  // u_id
  private volatile int id = -1;

  // u_nn
  private volatile String nickname = "";

  public LikeUser() {
  }

  private LikeUser(JSONObject data) {
    try {
      // Keys are read in order, so a JSONException on u_id also leaves nickname empty.
      id = data.isNull("u_id") ? -1 : data.getInt("u_id");
      nickname = data.isNull("u_nn") ? "" : data.getString("u_nn");

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null for an absent, null or empty array. A non-object element ends parsing and returns
   * the users read before it.
   */
  public static List<LikeUser> parseList(JSONObject data) {

    List<LikeUser> list = null;
    try {
      JSONArray array = data.isNull("like_users") ? null : data.getJSONArray("like_users");
      final int length;
      if (array != null && (length = array.length()) != 0) {
        list = new ArrayList<>(length);
        for (int index = 0; index < length; index++) {
          list.add(new LikeUser(array.getJSONObject(index)));
        }

      } else {
        return null;
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }

  public final int getId() {
    return id;
  }

  public final void setId(int id) {
    this.id = id;
  }

  public final String getNickname() {
    return nickname;
  }

  public final void setNickname(String nickname) {
    this.nickname = nickname;
  }
}
