/*
 * Holds a user profile parsed from a JSON object, with -1 ids, empty strings and a zero rise as
 * defaults. GuessingItem, Moment and ReplyItem each build one from their nested author objects.
 * The fields are volatile, so a value set on one thread is seen by readers on other threads, but
 * nothing locks updates across several fields.
 */
package com.syletro.itouhu.ui.item;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorProfile {

  final private static String TAG = AuthorProfile.class.getSimpleName();

  private volatile int id = -1;

  private volatile int totalRise = 0;

  // liver_id
  private volatile int liverId = -1;

  // u_nn
  private volatile String nickname = "";

  // u_head
  private volatile String avatar = "";

  // liver_career_title
  private volatile String careerTitle = "";

  public final int getId() {
    return id;
  }

  public final void setId(int id) {
    this.id = id;
  }

  public final int getTotalRise() {
    return totalRise;
  }

  public final void setTotalRise(int totalRise) {
    this.totalRise = totalRise;
  }

  public final int getLiverId() {
    return liverId;
  }

  public final String getNickname() {
    return nickname;
  }

  public final void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public final String getAvatar() {
    return avatar;
  }

  public final void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public final String getCareerTitle() {
    return careerTitle;
  }

  public final void setCareerTitle(String careerTitle) {
    this.careerTitle = careerTitle;
  }

  public AuthorProfile() {
  }

  public AuthorProfile(JSONObject data) {
    // Keys are read in the order below, and a JSONException stops the rest. For example, a
    // non-numeric liver_id leaves avatar, nickname, careerTitle and totalRise at their defaults.
    try {
      id = data.isNull("u_id") ? -1 : data.getInt("u_id");
      liverId = data.isNull("liver_id") ? -1 : data.getInt("liver_id");
      avatar = data.isNull("u_head") ? "" : data.getString("u_head");
      nickname = data.isNull("u_nn") ? "" : data.getString("u_nn");
      careerTitle = data.isNull("liver_career_title") ? "" : data.getString("liver_career_title");
      totalRise = data.isNull("total_rise") ? 0 : data.getInt("total_rise");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
