/*
 * Parses users with a head, nickname, begin time and end time from the items array of a JSON
 * object. Times are kept as the strings sent, not formatted. The constructor is private, so
 * instances here come from parseList.
 */
package com.syletro.itouhu.ui.item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimedUser {

  final private static String TAG = TimedUser.class.getSimpleName();

  // u_head
  private volatile String head;

  // u_nn
  private volatile String nickname;

  // begin_time
  private volatile String beginTime;

  // end_time
  private volatile String endTime;

  // u_id
  private volatile int id;

  /**
   * The fields have no initializers, so if a JSONException stops parsing, the strings after the
   * failing key stay null instead of empty, and id stays 0.
   */
  private TimedUser(JSONObject object) {
    try {
      head = object.isNull("u_head") ? "" : object.getString("u_head");
      nickname = object.isNull("u_nn") ? "" : object.getString("u_nn");
      beginTime = object.isNull("begin_time") ? "" : object.getString("begin_time");
      endTime = object.isNull("end_time") ? "" : object.getString("end_time");
      // A null or missing u_id gives 0 here, unlike the -1 default used by AuthorProfile and
      // LikeUser.
      id = object.isNull("u_id") ? 0 : object.getInt("u_id");

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null for an absent, null or empty items array. A non-object element returns the users
   * parsed before it.
   */
  public static List<TimedUser> parseList(JSONObject data) {

    List<TimedUser> list = null;
    try {
      JSONArray array = data.isNull("items") ? null : data.getJSONArray("items");
      final int length;
      if (array != null && (length = array.length()) != 0) {
        list = new ArrayList<>(length);
        for (int index = 0; index < length; index++) {
          list.add(new TimedUser(array.getJSONObject(index)));
        }

      } else {
        return null;
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }

  public final String getHead() {
    return head;
  }

  public final String getNickname() {
    return nickname;
  }

  public final String getBeginTime() {
    return beginTime;
  }

  public final String getEndTime() {
    return endTime;
  }
}
