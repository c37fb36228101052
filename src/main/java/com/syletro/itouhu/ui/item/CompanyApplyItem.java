/*
 * Holds one company application read from JSON. It covers contact details, location, minimum
 * capital, an expected-return range, risk type, description, a licence image and a list of case
 * images parsed by CaseImageItem.parseList. parseList walks the items array of a response and
 * builds one item per element. Each field falls back to a default when its key is absent or
 * JSON-null. A JSONException stops the constructor at the field that failed and leaves later
 * fields at their preset or Java defaults. applyId is the only value with a setter, so it is the
 * one field callers can change after parsing.
 */
package com.syletro.itouhu.ui.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 公司信息
public class CompanyApplyItem implements Serializable {
    private static final String TAG = CompanyApplyItem.class.getSimpleName();
    private volatile int applyId; // 申请ID
    private volatile int itemId; // ID
    private volatile String userHead; // 用户头像
    private volatile String companyName; // 公司名
    private volatile String contactPerson; // 联系人
    private volatile String phone; // 联系电话
    private volatile String telephone; // 座机号
    private volatile String email; // 邮箱
    private volatile String province; // 省份
    private volatile String city; // 城市
    private volatile String address; // 地址
    private volatile int minCapital; // 最小投入资金
    private volatile List<CaseImageItem> caseList; // 案例图片列表
    private volatile int expectReturnBegin; // 预期收益率下限
    private volatile int expectReturnEnd; // 预期收益率上限
    private volatile String riskType; // 风险类型
    private volatile String companyBrief; // 公司介绍
    private volatile String licenseImage; // 营业执照

    public CompanyApplyItem(JSONObject jsonObject) {
        applyId = -1;
        itemId = -1;
        // minCapital starts at 1 but becomes 0 when min_capital is absent or null, so the 1
        // survives only if parsing throws before that line.
        minCapital = 1;
        // The return range is preset to 0, but an absent key sets -1, so bounds read 0 only when
        // parsing stopped before reaching them.
        expectReturnBegin = 0;
        expectReturnEnd = 0;
        try {
            applyId = jsonObject.isNull("apply_id") ? -1 : jsonObject.getInt("apply_id");
            itemId = jsonObject.isNull("id") ? -1 : jsonObject.getInt("id");
            userHead = jsonObject.isNull("u_head") ? "" : jsonObject.getString("u_head");
            companyName = jsonObject.isNull("company_name") ? "" : jsonObject.getString("company_name");
            contactPerson = jsonObject.isNull("contact_person") ? "" : jsonObject.getString("contact_person");
            phone = jsonObject.isNull("phone") ? "" : jsonObject.getString("phone");
            telephone = jsonObject.isNull("telephone") ? "" : jsonObject.getString("telephone");
            email = jsonObject.isNull("email") ? "" : jsonObject.getString("email");
            province = jsonObject.isNull("province") ? "" : jsonObject.getString("province");
            city = jsonObject.isNull("city") ? "" : jsonObject.getString("city");
            address = jsonObject.isNull("address") ? "" : jsonObject.getString("address");
            minCapital = jsonObject.isNull("min_capital") ? 0 : jsonObject.getInt("min_capital");
            // caseList stays null when case_array is absent, null or empty.
            if (!jsonObject.isNull("case_array")) {
                caseList = CaseImageItem.parseList(jsonObject.getJSONArray("case_array"));
            }
            // If case_array is present but is not an array, getJSONArray throws, and every field
            // from here on keeps its preset value or stays null.
            expectReturnBegin = jsonObject.isNull("expect_return_begin") ? -1 : jsonObject.getInt("expect_return_begin");
            expectReturnEnd = jsonObject.isNull("expect_return_end") ? -1 : jsonObject.getInt("expect_return_end");
            riskType = jsonObject.isNull("risk_type") ? "" : jsonObject.getString("risk_type");
            companyBrief = jsonObject.isNull("company_brief") ? "" : jsonObject.getString("company_brief");
            licenseImage = jsonObject.isNull("license_image") ? "" : jsonObject.getString("license_image");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 解析出错时返回已解析的部分
    public static List<CompanyApplyItem> parseList(JSONObject jsonObject) {
        // Returns null when items is absent, null or empty; unlike BankItem.parseList there is no
        // total check.
        List<CompanyApplyItem> resultList = null;
        try {
            JSONArray jsonArray = jsonObject.isNull("items") ? null : jsonObject.getJSONArray("items");
            if (jsonArray == null) return null;
            int size = jsonArray.length();
            if (size == 0) return null;
            resultList = new ArrayList<CompanyApplyItem>(size);
            for (int i = 0; i < size; i++) {
                // A non-object element ends the loop, and the catch falls through so the items
                // built before it are returned.
                resultList.add(new CompanyApplyItem(jsonArray.getJSONObject(i)));
            }
            return resultList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultList;
    }

    public final int getApplyId() {
        return applyId;
    }

    /**
     * This is the only mutator; because the field is volatile, a value set on one thread is seen
     * by getters on another.
     */
    public final void setApplyId(final int id) {
        applyId = id;
    }

    public final int getId() {
        return itemId;
    }

    public final String getUserHead() {
        return userHead;
    }

    public final String getCompanyName() {
        return companyName;
    }

    public final String getContactPerson() {
        return contactPerson;
    }

    public final String getPhone() {
        return phone;
    }

    public final String getTelephone() {
        return telephone;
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

    public final String getAddress() {
        return address;
    }

    public final int getMinCapital() {
        return minCapital;
    }

    /**
     * Null when no case images were sent or the array was empty.
     */
    public final List<CaseImageItem> getCaseList() {
        return caseList;
    }

    /**
     * -1 when the server omitted the bound, and 0 if parsing stopped before it.
     */
    public final int getExpectReturnBegin() {
        return expectReturnBegin;
    }

    public final int getExpectReturnEnd() {
        return expectReturnEnd;
    }

    public final String getRiskType() {
        return riskType;
    }

    public final String getCompanyBrief() {
        return companyBrief;
    }

    public final String getLicenseImage() {
        return licenseImage;
    }
}
