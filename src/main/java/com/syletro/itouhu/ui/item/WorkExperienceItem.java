/*
 * Holds one work-experience entry: start and end timestamps, the company and the job description.
 * The JSON constructor is private, so parsed entries are created only through parseList, which
 * turns an array into a list. The public no-argument constructor plus the setters let callers
 * build entries by hand. A JSONException while reading one entry leaves that entry's later fields
 * at their defaults, and the entry is still added to the list.
 */
package com.syletro.itouhu.ui.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 工作经历
public class WorkExperienceItem implements Serializable {
    private static final String TAG = WorkExperienceItem.class.getSimpleName();
    private volatile long startTime; // 开始时间戳
    private volatile long endTime; // 结束时间戳
    private volatile String company; // 所在公司
    private volatile String workContent; // 工作内容

    /**
     * company and workContent stay null here, while the JSON path uses empty strings for missing
     * keys.
     */
    public WorkExperienceItem() {
        startTime = 0;
        endTime = 0;
    }

    private WorkExperienceItem(JSONObject jsonObject) {
        startTime = 0;
        endTime = 0;
        try {
            // A missing or JSON-null timestamp reads as 0, the same value as the no-argument
            // default.
            startTime = jsonObject.isNull("start_time") ? 0 : jsonObject.getLong("start_time");
            endTime = jsonObject.isNull("end_time") ? 0 : jsonObject.getLong("end_time");
            company = jsonObject.isNull("company") ? "" : jsonObject.getString("company");
            workContent = jsonObject.isNull("work_content") ? "" : jsonObject.getString("work_content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 解析出错时返回已解析的部分
    public static List<WorkExperienceItem> parseList(JSONArray jsonArray) {
        List<WorkExperienceItem> resultList = null;
        try {
            // Null for a null or empty array, never an empty list; a non-object element returns
            // the entries parsed before it.
            if (jsonArray == null) return null;
            int size = jsonArray.length();
            if (size == 0) return null;
            resultList = new ArrayList<WorkExperienceItem>(size);
            for (int i = 0; i < size; i++) {
                resultList.add(new WorkExperienceItem(jsonArray.getJSONObject(i)));
            }
            return resultList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultList;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(final long endTime) {
        this.endTime = endTime;
    }

    public final String getCompany() {
        return company;
    }

    public final void setCompany(final String company) {
        this.company = company;
    }

    public final String getWorkContent() {
        return workContent;
    }

    public final void setWorkContent(final String workContent) {
        this.workContent = workContent;
    }
}
