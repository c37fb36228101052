/*
 * Keeps the fragment's chosen username in step with the spinner. SendPasswordConfirmListener later
 * passes selectedRsId to the send task.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.ui.item.CodeLabelItem;

/**
 * Copies the chosen item's code into selectedRsId and its label into mSwUsername.
 */
final class OrderStatusSpinnerListener implements AdapterView.OnItemSelectedListener {
    final LessorOrderStatusFragment fragment;

    OrderStatusSpinnerListener(LessorOrderStatusFragment lessorOrderStatusFragment) {
        this.fragment = lessorOrderStatusFragment;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        // When the selection clears, falls back to the adapter's first item so both fields keep a
        // value; a null adapter or null item leaves them as they were.
        if (this.fragment.usernameAdapter != null && this.fragment.usernameAdapter.getItem(0) != null) {
            CodeLabelItem item = (CodeLabelItem) this.fragment.usernameAdapter.getItem(0);
            this.fragment.selectedRsId = item.getCode();
            this.fragment.mSwUsername = item.getLabel();
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        if (this.fragment.usernameAdapter != null && this.fragment.usernameAdapter.getItem(position) != null) {
            // The cast assumes the adapter holds only CodeLabelItem entries.
            CodeLabelItem item = (CodeLabelItem) this.fragment.usernameAdapter.getItem(position);
            this.fragment.selectedRsId = item.getCode();
            this.fragment.mSwUsername = item.getLabel();
        }
    }
}
