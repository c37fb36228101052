/*
 * Looks up one team row's avatar, name, minimum capital, expected return, city and style views
 * once from the given row view, so TeamListAdapter can refill them on recycled rows without
 * searching the view tree again.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.widget.CircleImageView;

final class TeamItemHolder {
    CircleImageView headView;       // 头像
    TextView nameText;              // 名称
    TextView minCapitalText;        // 最小投资金额
    TextView expectReturnText;      // 预期收益
    TextView cityText;              // 所在城市
    TextView riskTypeText;          // 风格

    /**
     * Each id must be present in the row layout, otherwise the matching field stays null.
     */
    TeamItemHolder(View convertView) {
        headView = (CircleImageView) convertView.findViewById(R.id.company_head);
        nameText = (TextView) convertView.findViewById(R.id.company_name);
        minCapitalText = (TextView) convertView.findViewById(R.id.company_min_capital);
        expectReturnText = (TextView) convertView.findViewById(R.id.company_expect_return);
        riskTypeText = (TextView) convertView.findViewById(R.id.company_risk_type);
        cityText = (TextView) convertView.findViewById(R.id.company_city);
    }
}
