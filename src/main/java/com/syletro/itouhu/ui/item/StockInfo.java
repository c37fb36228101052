/*
 * Holds a stock code and name read from JSON, both empty strings by default. Moment builds one
 * from its app_info object.
 */
package com.syletro.itouhu.ui.item;

import org.json.JSONException;
import org.json.JSONObject;

public class StockInfo {

  final private static String TAG = StockInfo.class.getSimpleName();

  // stock_code
  private volatile String stockCode = "";

  // stock_name
  private volatile String stockName = "";

  public StockInfo() {
  }

  public StockInfo(JSONObject data) {
    try {
      // Keys are read in order, so a JSONException on stock_code also leaves stockName empty.
      stockCode = data.isNull("stock_code") ? "" : data.getString("stock_code");
      stockName = data.isNull("stock_name") ? "" : data.getString("stock_name");

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public final String getStockCode() {
    return stockCode;
  }

  public final String getStockName() {
    return stockName;
  }
}
