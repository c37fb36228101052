/*
 * Holds an applicant's profile read from JSON along with the stock positions they hold, which
 * StockPositionItem.parseList builds from the nested position_array. Text fields fall back to an
 * empty string when their key is absent or JSON-null, ids to -1 and the other numbers to 0.
 * Parsing happens in one try block, so the first JSONException keeps what was already read. The
 * remaining fields are left null or 0. After construction the values are only read through
 * getters.
 */
package com.syletro.itouhu.ui.item;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 附带股票持仓的申请者信息
public class PositionApplicantItem implements Serializable {
    private static final String TAG = PositionApplicantItem.class.getSimpleName();
    private volatile int uId; // 用户ID
    private volatile int applyId; // 申请ID
    private volatile String name; // 姓名
    private volatile String phone; // 手机号
    private volatile String email; // 电子邮箱
    private volatile String province; // 所在省
    private volatile String city; // 所在市
    private volatile int expStatus; // 经验状态
    private volatile int expectReturn; // 预期收益
    private volatile String inviteCode; // 邀请码
    private volatile String otherRequire; // 其他要求
    private List<StockPositionItem> positionList; // 股票持仓情况列表

    public PositionApplicantItem(JSONObject jsonObject) {
        // Ids are preset to -1 so they keep that value if parsing fails before reaching them.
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
            // An absent status or return reads as 0, which looks the same as a real 0 sent by the
            // server.
            expStatus = jsonObject.isNull("exp_status") ? 0 : jsonObject.getInt("exp_status");
            expectReturn = jsonObject.isNull("expect_return") ? 0 : jsonObject.getInt("expect_return");
            inviteCode = jsonObject.isNull("invite_code") ? "" : jsonObject.getString("invite_code");
            otherRequire = jsonObject.isNull("other_require") ? "" : jsonObject.getString("other_require");
            // positionList stays null when position_array is absent, null or empty; a value that
            // is not an array throws, and the exception is only printed.
            if (!jsonObject.isNull("position_array")) {
                positionList = StockPositionItem.parseList(jsonObject.getJSONArray("position_array"));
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

    public final int getExpStatus() {
        return expStatus;
    }

    public final int getExpectReturn() {
        return expectReturn;
    }

    public final String getInviteCode() {
        return inviteCode;
    }

    public final String getOtherRequire() {
        return otherRequire;
    }

    /**
     * Returned as held, and may be null.
     */
    public final List<StockPositionItem> getPositionList() {
        return positionList;
    }
}
