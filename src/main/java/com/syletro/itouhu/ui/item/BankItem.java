/*
 * Builds bank account entries from a server response and attaches a local icon to each. It finds
 * the icon by matching each entry's bank name and abbreviation against three parallel resource
 * arrays. parseList requires a positive total and a non-empty items array, then creates one item
 * per element through fillFromJson, which needs a Context to reach the resources. The icon is
 * taken from the index where both the name array and the abbreviation array match, ignoring case.
 * The three arrays must therefore stay in the same order, and the abbreviation and icon arrays
 * must be at least as long as the name array.
 */
package com.syletro.itouhu.ui.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.syletro.itouhu.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 银行
public final class BankItem {
    private int bankId; // 银行ID
    private Drawable icon; // 银行图标
    private String name; // 银行名字
    private String abbreviation; // 缩写，如招商银行为CMB
    private String accountName; // 开户名
    private String bankAddress; // 开户行

    public BankItem() {
    }

    private BankItem(Context context, JSONObject jsonObject) {
        fillFromJson(context, jsonObject);
    }

    // 解析出错时返回已解析的部分
    public static List<BankItem> parseList(Context context, JSONObject jsonObject) {
        List<BankItem> resultList = null;
        try {
            // A missing or non-positive total returns null without looking at items, so total 0
            // with three items still gives null.
            int total = jsonObject.optInt("total", 0);
            if (total <= 0) return null;
            JSONArray jsonArray = jsonObject.isNull("items") ? null : jsonObject.getJSONArray("items");
            if (jsonArray == null) return null;
            int size = jsonArray.length();
            // Null, not an empty list, signals that there are no banks, so callers must handle
            // null.
            if (size == 0) return null;
            resultList = new ArrayList<BankItem>(size);
            for (int i = 0; i < size; i++) {
                // If getJSONObject fails at index 2, the JSONException skips the return below, and
                // the catch falls through to return the two items already added.
                resultList.add(new BankItem(context, jsonArray.getJSONObject(i)));
            }
            return resultList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultList;
    }

    private void fillFromJson(Context context, JSONObject jsonObject) {
        // The TypedArray is obtained before the try so the finally block can recycle it even when
        // parsing throws.
        TypedArray bankIconMap = context.getResources().obtainTypedArray(R.array.bank_item_icon);
        try {
            String[] bankNameMap = context.getResources().getStringArray(R.array.bank_item_name);
            String[] bankAbbreviationMap = context.getResources().getStringArray(R.array.bank_item_abbreviation);
            name = jsonObject.isNull("bc_bnm") ? "" : jsonObject.getString("bc_bnm");
            abbreviation = jsonObject.isNull("bc_babnm") ? "" : jsonObject.getString("bc_babnm");
            accountName = jsonObject.isNull("bc_anm") ? "" : jsonObject.getString("bc_anm");
            bankAddress = jsonObject.isNull("bc_a") ? "" : jsonObject.getString("bc_a");
            // bankId is read last, so a malformed bc_id leaves the text fields set, bankId at its
            // default of 0 and icon null.
            bankId = jsonObject.isNull("bc_id") ? -1 : jsonObject.getInt("bc_id");
            // The loop has no break, so if several rows match, the last one sets the icon; if no
            // row matches, icon stays null.
            for (int i = 0; i < bankNameMap.length; i++) {
                if (bankNameMap[i].equalsIgnoreCase(name) && bankAbbreviationMap[i].equalsIgnoreCase(abbreviation)) {
                    // From Lollipop on, the theme-aware getDrawable is called with a null theme;
                    // older versions use the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        icon = context.getResources().getDrawable(bankIconMap.getResourceId(i, 0), null);
                    } else {
                        //noinspection deprecation
                        icon = context.getResources().getDrawable(bankIconMap.getResourceId(i, 0));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Recycling hands the TypedArray back to the resources, so it must not be read after
            // this point.
            bankIconMap.recycle();
        }
    }

    public final int getBankId() {
        return bankId;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final String getName() {
        return name;
    }

    public final String getAbbreviation() {
        return abbreviation;
    }

    public final String getAccountName() {
        return accountName;
    }

    public final String getBankAddress() {
        return bankAddress;
    }
}
