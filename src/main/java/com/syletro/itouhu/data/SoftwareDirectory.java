/*
 * Builds directory entries (id, name and an index letter) from a JSON "items" array. The letter is
 * derived from the name's pinyin only when an entry is parsed from JSON. The public constructor
 * and setters let entries read back from storage keep their stored letter unchanged.
 */
package com.syletro.itouhu.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.syletro.itouhu.widget.sort.PinyinConverter;

public final class SoftwareDirectory {

    private volatile int id = -1;
    private volatile String name = "";
    private String pinyinLetter="";

    public SoftwareDirectory() {}

    /**
     * id comes from s_id (-1 on JSON null) and name from s_nm ("" on null). If a read throws,
     * pinyinLetter keeps its initial "".
     */
    private SoftwareDirectory(JSONObject json) {
        try {
            this.id = json.isNull("s_id") ? -1 : json.getInt("s_id");
            this.name = json.isNull("s_nm") ? "" : json.getString("s_nm");
            PinyinConverter chineseToSpell = new PinyinConverter();
            String pinyin = chineseToSpell.toPinyin(this.name);
            // Only the first pinyin character, uppercased, is kept, so pinyin starting with "z"
            // gives "Z". A first character outside A–Z, such as a digit, falls to "#", and so does
            // an empty pinyin, whose letter is "".
            String letter = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
            if (letter.matches("[A-Z]")) {
                this.pinyinLetter = letter;
            } else {
                this.pinyinLetter = "#";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 解析失败时返回已解析的部分列表
    public static List<SoftwareDirectory> parseList(JSONObject json) {
        // Follows the same rules as DescItem.parseList: null for a missing, null or empty "items"
        // array, and a shortened list if reading an element throws partway.
        List<SoftwareDirectory> result = null;
        try {
            JSONArray array = json.isNull("items") ? null : json.getJSONArray("items");
            if (array != null) {
                int size = array.length();
                if (size == 0) return null;
                result = new ArrayList<SoftwareDirectory>(size);
                for (int i = 0; i < size; i++) {
                    SoftwareDirectory item = new SoftwareDirectory(array.getJSONObject(i));
                    result.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final int getId() { return id; }
    public final void setId(int id) { this.id = id; }
    public final String getName() { return name; }
    public final void setName(String name) { this.name = name; }
    public final String getPinyinLetter() { return pinyinLetter; }
    public final void setPinyinLetter(String pinyinLetter) { this.pinyinLetter = pinyinLetter; }
}
