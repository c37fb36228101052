/*
 * Holds one ad record and converts it the same way activities are converted. Two parsers read ad
 * arrays from JSON under different keys: parseList uses "live_ad_info" and parseTList uses
 * "t_ad_info". Both build records through the private JSON constructor. toStringSet and
 * fromStringSet turn a list into "@#@#"-joined strings and back, and they rely on one shared field
 * order. Null or empty input gives null rather than an empty collection.
 */
package com.syletro.itouhu.net.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告信息
 *
 */
public class AdInfo {
    private static final String TAG = AdInfo.class.getSimpleName();

    private String id = "";
    private String url = "";
    private String content = "";
    private String type = "";
    private String href = "";

    public AdInfo() {
    }

    /**
     * A missing or JSON-null key stores a single space. If a read throws, the fields read before
     * it keep their values and the remaining fields stay "".
     */
    private AdInfo(JSONObject jsonObject) {
        try {
            id = jsonObject.isNull("id") ? " " : jsonObject.getString("id");
            url = jsonObject.isNull("url") ? " " : jsonObject.getString("url");
            content = jsonObject.isNull("content") ? " " : jsonObject.getString("content");
            type = jsonObject.isNull("type") ? " " : jsonObject.getString("type");
            href = jsonObject.isNull("href") ? " " : jsonObject.getString("href");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a missing, null, non-array or empty "live_ad_info" value. A non-object
     * element stops parsing and the records collected up to that point are returned.
     */
    public static List<AdInfo> parseList(JSONObject jsonObject) {
        JSONArray array = null;
        try {
            array = jsonObject.isNull("live_ad_info") ? null : jsonObject.getJSONArray("live_ad_info");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        if (array == null) {
            return null;
        }

        int length = array.length();
        if (length == 0) {
            return null;
        }

        // 解析出错时返回已解析的部分
        List<AdInfo> list = new ArrayList<AdInfo>(length);
        try {
            for (int i = 0; i < length; ++i) {
                list.add(new AdInfo(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * This is the same procedure as parseList, applied to the "t_ad_info" key.
     */
    public static List<AdInfo> parseTList(JSONObject jsonObject) {
        JSONArray array = null;
        try {
            array = jsonObject.isNull("t_ad_info") ? null : jsonObject.getJSONArray("t_ad_info");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        if (array == null) {
            return null;
        }

        int length = array.length();
        if (length == 0) {
            return null;
        }

        // 解析出错时返回已解析的部分
        List<AdInfo> list = new ArrayList<AdInfo>(length);
        try {
            for (int i = 0; i < length; ++i) {
                list.add(new AdInfo(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 将对象列表编码成字符串集合
     *
     * @param adInfos 对象列表
     * @return 对象列表编码成的字符串
     */
    public static Set<String> toStringSet(List<AdInfo> adInfos) {
        if (adInfos == null || adInfos.size() <= 0) {
            return null;
        }

        Set<String> retSet = new HashSet<String>();
        for (AdInfo ad : adInfos) {
            // The encoded order is id, url, href, type, content, which differs from the
            // declaration order. fromStringSet reads positions in this exact order. Identical ads
            // collapse into one set entry.
            retSet.add(ad.id + "@#@#" + ad.url + "@#@#" + ad.href + "@#@#" + ad.type + "@#@#" + ad.content);
        }

        return retSet.size() > 0 ? retSet : null;
    }

    /**
     * 将字符串集合解码成对象列表
     *
     * @param adInfosSet 对象的字符串编码
     * @return 从字符串解码得到的对象列表
     */
    public static List<AdInfo> fromStringSet(Set<String> adInfosSet) {
        if (adInfosSet == null || adInfosSet.size() <= 0) {
            return null;
        }

        List<AdInfo> retList = new ArrayList<AdInfo>();
        for (String enc : adInfosSet) {
            // Trailing empty parts are dropped by split, so an ad whose content is "" decodes with
            // fewer parts and content stays at its default "".
            String[] dec = enc.split("@#@#");
            if (dec.length <= 0) {
                continue;
            }

            AdInfo ad = new AdInfo();
            for (int i = 0; i < dec.length; ++i) {
                switch (i) {
                    case 0:
                        ad.id = TextUtils.isEmpty(dec[0]) ? "" : dec[0];
                        break;
                    case 1:
                        ad.url = TextUtils.isEmpty(dec[1]) ? "" : dec[1];
                        break;
                    case 2:
                        ad.href = TextUtils.isEmpty(dec[2]) ? "" : dec[2];
                        break;
                    case 3:
                        ad.type = TextUtils.isEmpty(dec[3]) ? "" : dec[3];
                        break;
                    case 4:
                        ad.content = TextUtils.isEmpty(dec[4]) ? "" : dec[4];
                        break;
                    // Parts past index 4 are ignored.
                    default:
                        break;
                }
            }

            retList.add(ad);
        }

        if (retList.size() > 0) {
            // The result follows the reverse of the HashSet's iteration order, not the order of
            // the list given to toStringSet.
            Collections.reverse(retList);
            return retList;
        } else {
            return null;
        }
    }

    /**
     * @return the url
     */
    public final String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the content
     */
    public final String getContent() {
        return content;
    }


    /**
     * @return the type
     */
    public final String getType() {
        return type;
    }

    /**
     * @return the href
     */
    public final String getHref() {
        return href;
    }

}
