/*
 * Parses the guessing section of a moment: a stock code, a watch price and two int flags. The
 * watch price is 100 whenever its key is absent or null.
 */
package com.syletro.itouhu.ui.item;

import org.json.JSONException;
import org.json.JSONObject;

public class GuessingInfo {

  final private static String TAG = GuessingInfo.class.getSimpleName();

  // stock_code
  private volatile String stockCode = "";

  // watch_price
  private volatile int watchPrice = 100;

  // is_public
  private volatile int isPublic = 0;

  // has_guessed
  private volatile int hasGuessed = 0;

  public GuessingInfo() {
  }

  /**
   * Fields are read in order, so a JSONException leaves every field after the failing key at its
   * default.
   */
  public GuessingInfo(JSONObject data) {
    try {
      stockCode = data.isNull("stock_code") ? "" : data.getString("stock_code");
      watchPrice = data.isNull("watch_price") ? 100 : data.getInt("watch_price");
      isPublic = data.isNull("is_public") ? 0 : data.getInt("is_public");
      hasGuessed = data.isNull("has_guessed") ? 0 : data.getInt("has_guessed");

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public final String getStockCode() {
    return stockCode;
  }

  public final void setStockCode(String stockCode) {
    this.stockCode = stockCode;
  }

  public final int getWatchPrice() {
    return watchPrice;
  }

  // field: is_public
  public final int getPublicFlag() {
    return isPublic;
  }

  /**
   * Only sets this object's flag to 1; the change is not sent anywhere from here.
   */
  public final void makePublic() {
    isPublic = 1;
  }

  // field has_guessed
  public final int getHasGuessed() {
    return hasGuessed;
  }
}
