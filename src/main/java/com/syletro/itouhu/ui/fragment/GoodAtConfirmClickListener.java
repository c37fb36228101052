/*
 * Confirms the good-at choice. It joins the items at the adapter's selected positions, in the
 * list's order, into a comma-separated string kept in the fragment's static selectedItem, then
 * passes it to the fragment's listener. No selection, or an empty result, shows a toast instead.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

final class GoodAtConfirmClickListener implements View.OnClickListener {
    final LiverSelectGoodAtFragment fragment;

    GoodAtConfirmClickListener(LiverSelectGoodAtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.adapter.getSelectedPositions().size() == 0) {
            ToastHelper.showMessage(this.fragment.context, this.fragment.context.getString(R.string.toast_error_select_item_none));
            return;
        }
        // Cleared first so a second confirm starts over. Positions [1, 0] over items {X, Y} give
        // "Y,X".
        LiverSelectGoodAtFragment.selectedItem = null;
        for (Integer num : this.fragment.adapter.getSelectedPositions()) {
            int intValue = num.intValue();
            if (TextUtils.isEmpty(LiverSelectGoodAtFragment.selectedItem)) {
                LiverSelectGoodAtFragment.selectedItem = this.fragment.items[intValue];
            } else {
                LiverSelectGoodAtFragment.selectedItem += "," + this.fragment.items[intValue];
            }
        }
        if (TextUtils.isEmpty(LiverSelectGoodAtFragment.selectedItem)) {
            ToastHelper.showMessage(this.fragment.context, this.fragment.context.getString(R.string.toast_error_liver_good_at_null));
            return;
        }
        if (this.fragment.listener != null) {
            this.fragment.listener.onGoodAtSelected(LiverSelectGoodAtFragment.selectedItem);
        }
    }
}
