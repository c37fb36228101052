/*
 * Builds an editable list of stock position rows, each a stock code and a share count, backed by a
 * caller-owned list of StockPositionItem. Each row gets an InputWatcher per field that writes
 * edits back into its item, touch listeners that record the last touched field in
 * focusedStockIndex or focusedCountIndex, and a DeleteClickListener2. Because every edit redraws
 * the list, getView uses those indices to put focus back into the field being typed in. The
 * enabled string "false" makes the rows read-only.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.StockPositionItem;

import java.util.List;

public class PositionListAdapter extends BaseAdapter {

    private static final String TAG = PositionListAdapter.class.getSimpleName();

    private Context context;
    /**
     * Package-private so the row listeners can edit and remove items directly; when null the list
     * shows no rows.
     */
    List<StockPositionItem> items = null;
    /**
     * -1 means no stock code field is marked; StockCodeTouchListener sets it to the touched row.
     */
    Integer focusedStockIndex = -1;
    /**
     * -1 means no count field is marked; CountTouchListener sets it to the touched row.
     */
    Integer focusedCountIndex = -1;

    // 是否可以编辑
    private String enabled = "";

    public PositionListAdapter(Context context, List<StockPositionItem> data, String enabled) {
        this.context = context;
        this.items = data;
        this.enabled = enabled;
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
        // A fresh row is inflated on every call instead of reusing convertView, so the watchers
        // and listeners added below never pile up on one view.
        View itemView = LayoutInflater.from(context).inflate(R.layout.t_rtd_position_list_item, null);
        PositionItemHolder holder = new PositionItemHolder(itemView);

        // 对控件填充数值
        StockPositionItem item = items.get(position);
        if (!TextUtils.isEmpty(item.getStockCode())) {
            holder.stockCodeInput.setText(item.getStockCode());
            // Puts the cursor after the text, so a six-character code places it at index 6.
            holder.stockCodeInput.setSelection(item.getStockCode().length());
        } else {
            holder.stockCodeInput.setText("");
        }
        // A count of 0 or less shows an empty field, so a newly added row starts blank.
        if (item.getCount() > 0) {
            holder.countInput.setText(item.getCount() + "");
            holder.countInput.setSelection((item.getCount() + "").length());
        } else {
            holder.countInput.setText("");
        }

        // 添加逻辑，避免焦点混乱
        holder.stockCodeInput.clearFocus();
        holder.countInput.clearFocus();

        // Only the exact string "false" disables editing; any other value leaves the row editable
        // with listeners attached.
        if ("false".equals(enabled)) {
            holder.stockCodeInput.setEnabled(false);
            holder.countInput.setEnabled(false);
        } else {
            holder.stockCodeInput.setOnTouchListener(new StockCodeTouchListener(this, position));

            // 内容改变时更新股票代码
            holder.stockCodeInput.addTextChangedListener(new InputWatcher(this, position, 1));
            holder.countInput.setOnTouchListener(new CountTouchListener(this, position));
            // 内容改变时更新股票数量
            holder.countInput.addTextChangedListener(new InputWatcher(this, position, 2));

            // Only the row whose field was last touched requests focus, so after a redraw typing
            // continues in the same field.
            if (focusedStockIndex != -1 && focusedStockIndex == position) {
                holder.stockCodeInput.requestFocus();
                holder.stockCodeInput.setFocusable(true);
                holder.stockCodeInput.setFocusableInTouchMode(true);
            }
            if (focusedCountIndex != -1 && focusedCountIndex == position) {
                holder.countInput.requestFocus();
                holder.countInput.setFocusable(true);
                holder.countInput.setFocusableInTouchMode(true);
            }
        }

        // The first row's delete button is INVISIBLE, which hides it while still keeping its space
        // in the layout.
        if (position == 0) {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        holder.deleteButton.setOnClickListener(new DeleteClickListener2(this, position));

        return itemView;
    }

    /**
     * Appends an empty StockPositionItem as a new blank row; items must not be null here.
     */
    public final void addItem() {
        StockPositionItem info = new StockPositionItem();
        this.items.add(info);
        this.notifyDataSetChanged();
    }
}
