/*
 * Holds one stock holding, a stock code and a share count, read from JSON or set through setters.
 * It also turns a JSON array of holdings into a list.
 */
package com.syletro.itouhu.ui.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 股票持仓情况
public class StockPositionItem implements Serializable {
    private static final String TAG = StockPositionItem.class.getSimpleName();
    private volatile String stockCode; // 股票代码
    private volatile int count; // 股票数量

    /**
     * stockCode is left null here, while the JSON path uses an empty string for a missing code.
     */
    public StockPositionItem() {
        count = 0;
    }

    private StockPositionItem(JSONObject jsonObject) {
        count = 0;
        try {
            stockCode = jsonObject.isNull("stock_code") ? "" : jsonObject.getString("stock_code");
            // count is read after stockCode, so a malformed count keeps the code but leaves count
            // at 0.
            count = jsonObject.isNull("count") ? 0 : jsonObject.getInt("count");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 解析出错时返回已解析的部分
    public static List<StockPositionItem> parseList(JSONArray jsonArray) {
        List<StockPositionItem> resultList = null;
        try {
            // Null for a null or empty array; a non-object element stops the loop, and the
            // holdings parsed before it are returned.
            if (jsonArray == null) return null;
            int size = jsonArray.length();
            if (size == 0) return null;
            resultList = new ArrayList<StockPositionItem>(size);
            for (int i = 0; i < size; i++) {
                resultList.add(new StockPositionItem(jsonArray.getJSONObject(i)));
            }
            return resultList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultList;
    }

    public final String getStockCode() {
        return stockCode;
    }

    public final void setStockCode(final String stockCode) {
        this.stockCode = stockCode;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(final int count) {
        this.count = count;
    }
}
