/*
 * Holds one applicant's profile read from a JSON object, along with a list of work-experience
 * entries that WorkExperienceItem.parseList builds from the nested experience_array. Each field is
 * read with a null check, so a missing or JSON-null key gives -1 for ids, an empty string for text
 * and 0 for the numbers. All reads share one try block, so the first JSONException is printed and
 * stops parsing. Fields read before it are kept, and later fields stay at their Java defaults.
 * After construction the values are only read back through getters.
 */
package com.syletro.itouhu.ui.item;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 申请者信息
public class ApplicantItem implements Serializable {
    private static final String TAG = ApplicantItem.class.getSimpleName();
    private volatile int uId; // 用户ID
    private volatile int applyId; // 申请ID
    private volatile String name; // 姓名
    private volatile String phone; // 手机号
    private volatile String email; // 电子邮箱
    private volatile String province; // 所在省
    private volatile String city; // 所在市
    private volatile int minCapital; // 最小投入资金
    private volatile int experience; // 从业经验
    private List<WorkExperienceItem> experienceList; // 工作经历列表

    /**
     * Both ids start at -1 so an item not built from JSON can be told apart from one with a real
     * id; the text fields stay null.
     */
    public ApplicantItem() {
        uId = -1;
        applyId = -1;
    }

    public ApplicantItem(JSONObject jsonObject) {
        // Ids are preset to -1 so they keep that value if the try block stops on a JSONException
        // before reaching them.
        uId = -1;
        applyId = -1;
        try {
            uId = jsonObject.isNull("u_id") ? -1 : jsonObject.getInt("u_id");
            applyId = jsonObject.isNull("apply_id") ? -1 : jsonObject.getInt("apply_id");
            name = jsonObject.isNull("name") ? "" : jsonObject.getString("name");
            phone = jsonObject.isNull("phone") ? "" : jsonObject.getString("phone");
            email = jsonObject.isNull("email") ? "" : jsonObject.getString("email");
            province = jsonObject.isNull("province") ? "" : jsonObject.getString("province");
            city = jsonObject.isNull("city") ? "" : jsonObject.getString("city");
            minCapital = jsonObject.isNull("min_capital") ? 0 : jsonObject.getInt("min_capital");
            experience = jsonObject.isNull("experience") ? 0 : jsonObject.getInt("experience");
            // experienceList stays null when the key is absent or null, and
            // WorkExperienceItem.parseList also returns null for an empty array, so callers must
            // check for null rather than for an empty list.
            if (!jsonObject.isNull("experience_array")) {
                experienceList = WorkExperienceItem.parseList(jsonObject.getJSONArray("experience_array"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final int getApplyId() {
        return applyId;
    }

    public final String getName() {
        return name;
    }

    public final String getPhone() {
        return phone;
    }

    public final String getEmail() {
        return email;
    }

    public final String getProvince() {
        return province;
    }

    public final String getCity() {
        return city;
    }

    public final int getMinCapital() {
        return minCapital;
    }

    public final int getExperience() {
        return experience;
    }

    /**
     * Returns the list as held, which may be null; see the constructor.
     */
    public final List<WorkExperienceItem> getExperienceList() {
        return experienceList;
    }
}
