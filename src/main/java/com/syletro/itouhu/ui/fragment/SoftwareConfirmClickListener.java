/*
 * Confirms the software choice. When the custom button is checked, the text field's contents
 * replace selectedSoftware. An empty value then shows a toast, and a non-empty one goes to the
 * fragment's listener, if one is set.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

final class SoftwareConfirmClickListener implements View.OnClickListener {
    final LiverSelectSoftwareFragment fragment;

    SoftwareConfirmClickListener(LiverSelectSoftwareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SoftwareConfirmListener softwareConfirmListener;
        if (this.fragment.customRadio.isChecked()) {
            // The field is read at confirm time, so an empty field gives an empty value and the
            // toast, even if another button was chosen earlier.
            LiverSelectSoftwareFragment.selectedSoftware = this.fragment.customEditText.getText().toString();
        }
        if (TextUtils.isEmpty(LiverSelectSoftwareFragment.selectedSoftware)) {
            ToastHelper.showMessage(this.fragment.context, this.fragment.context.getString(R.string.toast_error_liver_good_at_null));
            return;
        }
        if (this.fragment.listener != null) {
            softwareConfirmListener = this.fragment.listener;
            String softwareName = LiverSelectSoftwareFragment.selectedSoftware;
            softwareConfirmListener.onSoftwareConfirmed(softwareName);
        }
    }
}
