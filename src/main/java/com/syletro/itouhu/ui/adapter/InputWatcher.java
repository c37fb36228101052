/*
 * Copies what the user types into a position row back into the adapter's StockPositionItem: type 1
 * writes the stock code, type 2 the count. The row index and type are fixed when
 * PositionListAdapter binds the row.
 */
package com.syletro.itouhu.ui.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class InputWatcher implements TextWatcher {

    public InputWatcher(final PositionListAdapter adapter, final int position, final int inputType) {
        this.adapter = adapter;
        this.position = position;
        this.inputType = inputType;
    }

    public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable editable) {
        switch (inputType) {
            case 1: // 股票代码
                // An empty field stores an empty code rather than null.
                if (TextUtils.isEmpty(editable)) {
                    adapter.items.get(position).setStockCode("");
                } else {
                    adapter.items.get(position).setStockCode(editable.toString());
                }
                break;
            case 2: // 股票数量
                // An empty count field becomes 0, which PositionListAdapter then shows as a blank
                // field.
                if (TextUtils.isEmpty(editable)) {
                    adapter.items.get(position).setCount(0);
                } else {
                    // Integer.parseInt throws NumberFormatException for text outside int range,
                    // for example the eleven digits 99999999999.
                    adapter.items.get(position).setCount(Integer.parseInt(editable.toString()));
                }
                break;
        }
        // Redraws the list for either type; PositionListAdapter puts focus back into the touched
        // field as it rebuilds.
        adapter.notifyDataSetChanged();
    }

    final PositionListAdapter adapter;
    private int inputType;
    private int position;
}
