/*
 * Confirms the career-title choice from a grid. It joins the titles at the adapter's selected
 * positions into one comma-separated string, stores it in the fragment's static selectedTitle and
 * passes it to the fragment's listener. No selection, or an empty result, shows a toast instead.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.GridSelectAdapter;
import com.syletro.itouhu.util.ToastHelper;

final class CareerTitleClickListener implements View.OnClickListener {
    final LiverSelectCareerTitleFragment fragment;
    final GridSelectAdapter adapter;

    CareerTitleClickListener(LiverSelectCareerTitleFragment fragment, GridSelectAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.getSelectedPositions().size() == 0) {
            ToastHelper.showMessage(this.fragment.context, this.fragment.context.getString(R.string.toast_error_select_item_none));
            return;
        }
        // Reset first so an earlier confirm is not appended to. The string follows the order of
        // getSelectedPositions: positions [2, 0] over titles {A, B, C} give "C,A".
        LiverSelectCareerTitleFragment.selectedTitle = null;
        for (Integer num : this.adapter.getSelectedPositions()) {
            int intValue = num.intValue();
            if (TextUtils.isEmpty(LiverSelectCareerTitleFragment.selectedTitle)) {
                LiverSelectCareerTitleFragment.selectedTitle = this.fragment.titles[intValue];
            } else {
                LiverSelectCareerTitleFragment.selectedTitle += "," + this.fragment.titles[intValue];
            }
        }
        // This can still be empty when every selected title is empty, because an empty value is
        // replaced rather than joined.
        if (TextUtils.isEmpty(LiverSelectCareerTitleFragment.selectedTitle)) {
            ToastHelper.showMessage(this.fragment.context, this.fragment.context.getString(R.string.toast_error_liver_career_title_null));
            return;
        }
        if (this.fragment.listener != null) {
            this.fragment.listener.onCareerTitleSelected(LiverSelectCareerTitleFragment.selectedTitle);
        }
    }
}
