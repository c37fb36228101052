/*
 * Models one guessing entry parsed from JSON: numeric counters and rises, three timestamps with
 * display text derived at parse time, and an optional author profile. Both static parsers read an
 * array under a fixed key of the given object and build each element with the same time zone, so
 * all texts in a list are formatted alike. The public no-argument constructor and the setters let
 * callers build an item by hand. setTime is the only setter that also rewrites derived text.
 */
package com.syletro.itouhu.ui.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import com.syletro.itouhu.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuessingItem implements Serializable {

  final private static String TAG = GuessingItem.class.getSimpleName();

  // stock_code
  private String stockCode = "";

  // guessing_id
  private int guessingId = -1;

  // watch_price : the watch price
  private int watchPrice;

  // period
  private int period = 0;

  // current_rise
  private int currentRise = 0;

  // expect_rise
  private int expectRise = 0;

  // red_envelope
  private int redEnvelope = 0;

  // time
  private int time = 0;

  /**
   * Display form of time, built by the JSON constructor and by setTime from the zone each is
   * given. It stays empty until one of them runs.
   */
  private String timeText = "";

  // begin_time
  private int beginTime = 0;

  /**
   * The JSON constructor fills this with formatDate output alone, without the same-day check used
   * for timeText.
   */
  private String beginTimeText = "";

  // end_time
  private int endTime = 0;

  private String endTimeText = "";

  // bonus_pool
  private int bonusPool = 0;

  // look_count
  private int lookCount = 0;

  // is_public
  private volatile int isPublic = 0;

  // has_guessed
  private volatile int hasGuessed = 0;

  private volatile AuthorProfile author;

  public GuessingItem() {
  }

  /**
   * A missing or null guessing_id yields 0 here, not the field default of -1, and watch_price
   * falls back to 0. Keys are read in order, so a JSONException leaves every later field at its
   * default and skips the time-text and author steps.
   */
  private GuessingItem(JSONObject data, TimeZone timeZone) {
    try {
      stockCode = data.isNull("stock_code") ? "" : data.getString("stock_code");
      guessingId = data.isNull("guessing_id") ? 0 : data.getInt("guessing_id");
      watchPrice = data.isNull("watch_price") ? 0 : data.getInt("watch_price");
      period = data.isNull("period") ? 0 : data.getInt("period");
      currentRise = data.isNull("current_rise") ? 0 : data.getInt("current_rise");
      expectRise = data.isNull("expect_rise") ? 0 : data.getInt("expect_rise");
      redEnvelope = data.isNull("red_envelope") ? 0 : data.getInt("red_envelope");
      time = data.isNull("time") ? 0 : data.getInt("time");
      beginTime = data.isNull("begin_time") ? 0 : data.getInt("begin_time");
      endTime = data.isNull("end_time") ? 0 : data.getInt("end_time");
      bonusPool = data.isNull("bonus_pool") ? 0 : data.getInt("bonus_pool");
      lookCount = data.isNull("look_count") ? 0 : data.getInt("look_count");
      isPublic = data.isNull("is_public") ? 0 : data.getInt("is_public");
      hasGuessed = data.isNull("has_guessed") ? 0 : data.getInt("has_guessed");

      // When isSameDay reports the timestamp as today in timeZone, the text is the "今天 " prefix
      // plus the formatTime output. Otherwise it is the formatDate output.
      boolean isSameDay = NetworkUtils.isSameDay(time, timeZone);

      if (isSameDay) {
        timeText = "今天 " + NetworkUtils.formatTime(time, timeZone);
      } else {
        timeText = NetworkUtils.formatDate(time, timeZone);
      }

      beginTimeText = NetworkUtils.formatDate(beginTime, timeZone);

      endTimeText = NetworkUtils.formatDate(endTime, timeZone);

      // author stays null when the key is absent or JSON null. A value that is not an object
      // throws and also leaves it null.
      if (!data.isNull("author")) {
        JSONObject jsonObject = data.getJSONObject("author");
        author = new AuthorProfile(jsonObject);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the items array and returns null when the key is absent or null or the array is empty.
   * If an element is not an object, the items parsed before it are returned. data itself must not
   * be null.
   */
  public static List<GuessingItem> parseList(JSONObject data, TimeZone timeZone) {

    List<GuessingItem> list = null;
    try {
      JSONArray array = data.isNull("items") ? null : data.getJSONArray("items");
      int length;
      if (array != null && (length = array.length()) != 0) {
        list = new ArrayList<>(length);
        for (int index = 0; index < length; index++) {
          list.add(new GuessingItem(array.getJSONObject(index), timeZone));
        }

      } else {
        return null;
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }

  /**
   * Works the same as parseList but reads guessing_items instead of items.
   */
  public static List<GuessingItem> parseGuessingList(JSONObject data, TimeZone timeZone) {
    List<GuessingItem> list = null;
    try {
      JSONArray array = data.isNull("guessing_items") ? null : data.getJSONArray("guessing_items");
      final int length;
      if (array != null && (length = array.length()) != 0) {
        list = new ArrayList<>(length);
        for (int index = 0; index < length; index++) {
          list.add(new GuessingItem(array.getJSONObject(index), timeZone));
        }

      } else {
        return null;
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }

  public final String getStockCode() {
    return stockCode;
  }

  public final void setStockCode(String stockCode) {
    this.stockCode = stockCode;
  }

  public final void setWatchPrice(int watchPrice) {
    this.watchPrice = watchPrice;
  }

  /**
   * Sets this object's volatile public flag to 1 and nothing else.
   */
  public final void markPublic() {
    isPublic = 1;
  }

  public final int getPeriod() {
    return period;
  }

  public final void setPeriod(int period) {
    this.period = period;
  }

  /**
   * Unlike the other setters, this recomputes timeText with the constructor's same-day rule. Pass
   * the zone used elsewhere so the texts stay consistent.
   */
  public final void setTime(int time, TimeZone timeZone) {
    this.time = time;
    boolean isSameDay = NetworkUtils.isSameDay(time, timeZone);
    if (isSameDay) {
      timeText = "今天 " + NetworkUtils.formatTime(time, timeZone);
    } else {
      timeText = NetworkUtils.formatDate(time, timeZone);
    }
  }

  public final int getBeginTime() {
    return beginTime;
  }

  public final void setRedEnvelope(int redEnvelope) {
    this.redEnvelope = redEnvelope;
  }

  public final int getEndTime() {
    return endTime;
  }

  public final void setBonusPool(int bonusPool) {
    this.bonusPool = bonusPool;
  }

  public final int getGuessingId() {
    return guessingId;
  }

  public final void setGuessingId(int guessingId) {
    this.guessingId = guessingId;
  }

  public final void setExpectRise(int expectRise) {
    this.expectRise = expectRise;
  }

  public final int getBonusPool() {
    return bonusPool;
  }

  public final int getExpectRise() {
    return expectRise;
  }

  public final int getCurrentRise() {
    return currentRise;
  }

  public final int getLookCount() {
    return lookCount;
  }

  public final AuthorProfile getAuthor() {
    return author;
  }

  public final void setAuthor(AuthorProfile author) {
    this.author = author;
  }
}
