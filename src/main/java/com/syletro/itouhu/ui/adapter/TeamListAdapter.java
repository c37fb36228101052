/*
 * Lists company entries with an avatar, name, minimum investment, expected return range, risk
 * style and city, drawn from a caller-owned list. setItems replaces and addItems appends, both
 * redrawing, while clear empties the list without redrawing. getView recycles rows through a
 * TeamItemHolder and formats numbers into string resources, writing a fallback for each text field
 * so a recycled row never keeps another entry's values.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.CompanyApplyItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.List;

public class TeamListAdapter extends BaseAdapter {

    private static final String TAG = TeamListAdapter.class.getSimpleName();

    private Context context;
    private List<CompanyApplyItem> items = null;

    public TeamListAdapter(Context context, List<CompanyApplyItem> data) {
        this.context = context;
        this.items = data;
    }

    /**
     * Clears and refills the held list in place rather than swapping it, so the list passed to the
     * constructor stays the one in use.
     */
    public final void setItems(List<CompanyApplyItem> data) {
        this.items.clear();
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    public final void addItems(List<CompanyApplyItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged; follow it with setItems, addItems or a notify before the
     * list is drawn again.
     */
    public final void clear() {
        if (this.items != null) {
            items.clear();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.t_team_list_item, null);
            holder = new TeamItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TeamItemHolder) convertView.getTag();
        }

        // 对控件进行填充数值
        CompanyApplyItem info = this.items.get(position);
        NetworkUtils.loadUserHead(this.context, info.getUserHead(), holder.headView);
        if (!TextUtils.isEmpty(info.getCompanyName())) {
            holder.nameText.setText(info.getCompanyName());
        } else {
            holder.nameText.setText("");
        }

        // 最小投资
        if (info.getMinCapital() > 0) {
            // Zero or negative capital is shown as 0 in the same resource format.
            holder.minCapitalText.setText(this.context
                    .getResources().getString(R.string.item_min_capital, info.getMinCapital() + ""));
        } else {
            holder.minCapitalText.setText(this.context
                    .getResources().getString(R.string.item_min_capital, 0 + ""));
        }

        // 预期收益
        if (info.getExpectReturnBegin() > 0 && info.getExpectReturnEnd() > 0) {
            // Each bound is divided by 100 with integer division: 1500 and 3000 give "15-30", and
            // 1550 gives 15.
            int minValue = info.getExpectReturnBegin();
            int maxValue = info.getExpectReturnEnd();
            String start = minValue / 100 + "";
            String end = maxValue / 100 + "";
            holder.expectReturnText.setText(this.context
                    .getResources().getString(R.string.item_expect_return, start + "-" + end));
        } else {
            // If either bound is 0 or less, the whole range is shown as 0.
            holder.expectReturnText.setText(this.context
                    .getResources().getString(R.string.item_expect_return, 0 + ""));
        }

        // 风格
        if (!TextUtils.isEmpty(info.getRiskType())) {
            holder.riskTypeText.setText(this.context
                    .getResources().getString(R.string.item_risk_type, info.getRiskType()));
        } else {
            // An empty style is still formatted, with an empty argument, rather than hiding the
            // view.
            holder.riskTypeText.setText(this.context
                    .getResources().getString(R.string.item_risk_type, ""));
        }

        // 城市
        if (!TextUtils.isEmpty(info.getCity())) {
            holder.cityText.setText(info.getCity());
        } else {
            holder.cityText.setText("");
        }

        return convertView;
    }
}
