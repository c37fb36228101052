/*
 * Looks up one position row's stock code field, count field and delete button once, from the row
 * view passed to the constructor.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syletro.itouhu.R;

final class PositionItemHolder {
    EditText stockCodeInput;
    EditText countInput;
    LinearLayout deleteButton;

    /**
     * Each id must exist in the row layout, otherwise findViewById leaves the matching field null.
     */
    PositionItemHolder(View convertView) {
        stockCodeInput = (EditText) convertView.findViewById(R.id.et_rtd_stock_code);
        countInput = (EditText) convertView.findViewById(R.id.et_rtd_count);
        deleteButton = (LinearLayout) convertView.findViewById(R.id.ll_rtd_delete);
    }
}
