/*
 * Holds one activity record and converts it between JSON, a set of encoded strings, and back.
 * parseList reads the array under "new_activity_info" through the private JSON constructor.
 * toStringSet joins each record's eight fields with "@#@#". fromStringSet splits them again by
 * position, so both methods must keep the same field order: id, href, title, description,
 * photoUrl, smallPhotoUrl, shareHref, type. Null or empty input to any of the three yields null
 * rather than an empty collection.
 */
package com.syletro.itouhu.net.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动信息
 *
 */
public class ActivityInfo implements Serializable {
    private static final String TAG = ActivityInfo.class.getSimpleName();

    private String id = "";
    /**
     * Unlike the other fields, type defaults to "0". A record decoded from a string whose type
     * part is an empty trailing field keeps this "0".
     */
    private String type = "0";
    private String href = "";
    private String title = "";
    private String description = "";
    private String photoUrl = "";
    private String smallPhotoUrl = "";      //小图
    private String shareHref = "";          //分享链接

    public ActivityInfo() {
    }

    /**
     * A key that is missing or holds JSON null becomes a single space, not the field's default. If
     * a read throws, the fields read before it keep their JSON values and the rest keep their
     * defaults.
     */
    private ActivityInfo(JSONObject jsonObject) {
        try {
            id = jsonObject.isNull("id") ? " " : jsonObject.getString("id");
            href = jsonObject.isNull("href") ? " " : jsonObject.getString("href");
            title = jsonObject.isNull("title") ? " " : jsonObject.getString("title");
            description = jsonObject.isNull("description") ? " " : jsonObject.getString("description");
            photoUrl = jsonObject.isNull("photo_url") ? " " : jsonObject.getString("photo_url");
            smallPhotoUrl = jsonObject.isNull("small_photo_url") ? " " : jsonObject.getString("small_photo_url");
            shareHref = jsonObject.isNull("share_href") ? " " : jsonObject.getString("share_href");
            type = jsonObject.isNull("type") ? " " : jsonObject.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is missing, null or not an array, and also when the array is
     * empty. An element that is not an object ends the loop, and the records parsed before it are
     * still returned. For example, three elements with a bad second one yield a list of one.
     */
    public static List<ActivityInfo> parseList(JSONObject jsonObject) {
        JSONArray array;
        try {
            array = jsonObject.isNull("new_activity_info") ? null : jsonObject.getJSONArray("new_activity_info");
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
        List<ActivityInfo> list = new ArrayList<ActivityInfo>(length);
        try {
            for (int i = 0; i < length; ++i) {
                list.add(new ActivityInfo(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 将对象列表编码成字符串集合
     *
     * @param activityInfos 对象列表
     * @return 对象列表编码成的字符串
     */
    public static Set<String> toStringSet(List<ActivityInfo> activityInfos) {
        if (activityInfos == null || activityInfos.size() <= 0) {
            return null;
        }

        Set<String> retSet = new HashSet<String>();
        for (ActivityInfo activity : activityInfos) {
            // A null field set through a setter is joined as the text "null". Two records with
            // equal fields give the same string, so the HashSet keeps only one of them and drops
            // the list order.
            retSet.add(activity.id +
                    "@#@#" + activity.href +
                    "@#@#" + activity.title +
                    "@#@#" + activity.description +
                    "@#@#" + activity.photoUrl +
                    "@#@#" + activity.smallPhotoUrl +
                    "@#@#" + activity.shareHref +
                    "@#@#" + activity.type);
        }

        return retSet.size() > 0 ? retSet : null;
    }

    /**
     * 将字符串集合解码成对象列表
     *
     * @param activityInfosSet 对象的字符串编码
     * @return 从字符串解码得到的对象列表
     */
    public static List<ActivityInfo> fromStringSet(Set<String> activityInfosSet) {
        if (activityInfosSet == null || activityInfosSet.size() <= 0) {
            return null;
        }

        List<ActivityInfo> retList = new ArrayList<ActivityInfo>();
        for (String enc : activityInfosSet) {
            // String.split drops trailing empty parts. For "7@#@#h@#@#t@#@#d@#@#p@#@#s@#@#x@#@#"
            // it returns seven parts, so type is never assigned and stays "0".
            String[] dec = enc.split("@#@#");
            // Only a string made up entirely of separators, such as "@#@#", splits into zero
            // parts. An empty string still gives one empty part.
            if (dec.length <= 0) {
                continue;
            }

            ActivityInfo activity = new ActivityInfo();
            // The switch has no case beyond 7, so any extra parts are ignored. Fields with no
            // matching part keep their defaults.
            for (int i = 0; i < dec.length; ++i) {
                switch (i) {
                    case 0:
                        // TextUtils.isEmpty treats only null and "" as empty, so the single space
                        // stored for a JSON null survives the round trip.
                        activity.id = TextUtils.isEmpty(dec[0]) ? "" : dec[0];
                        break;
                    case 1:
                        activity.href = TextUtils.isEmpty(dec[1]) ? "" : dec[1];
                        break;
                    case 2:
                        activity.title = TextUtils.isEmpty(dec[2]) ? "" : dec[2];
                        break;
                    case 3:
                        activity.description = TextUtils.isEmpty(dec[3]) ? "" : dec[3];
                        break;
                    case 4:
                        activity.photoUrl = TextUtils.isEmpty(dec[4]) ? "" : dec[4];
                        break;
                    case 5:
                        activity.smallPhotoUrl = TextUtils.isEmpty(dec[5]) ? "" : dec[5];
                        break;
                    case 6:
                        activity.shareHref = TextUtils.isEmpty(dec[6]) ? "" : dec[6];
                        break;
                    case 7:
                        activity.type = TextUtils.isEmpty(dec[7]) ? "" : dec[7];
                        break;
                }
            }

            retList.add(activity);
        }

        if (retList.size() > 0) {
            // This reverses the order in which the HashSet returned its strings, and that order is
            // not tied to the order of the list that was encoded.
            Collections.reverse(retList);
            return retList;
        } else {
            return null;
        }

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

    /**
     * @param href the href to set
     */
    public final void setHref(String href) {
        this.href = href;
    }

    /**
     * @return the title
     */
    public final String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the description
     */
    public final String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the photoUrl
     */
    public final String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * @param photoUrl the photoUrl to set
     */
    public final void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * @return the smallPhotoUrl
     */
    public final String getSmallPhotoUrl() {
        return smallPhotoUrl;
    }

    /**
     * @return the shareHref
     */
    public final String getShareHref() {
        return shareHref;
    }

    /**
     * @param shareHref the shareHref to set
     */
    public final void setShareHref(String shareHref) {
        this.shareHref = shareHref;
    }

}
