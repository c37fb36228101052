/*
 * Handles the row dropdown of the moments list: share prepares a share helper and a share popup on
 * the fragment, delete starts deletion of the moment at this listener's position, and both close
 * the dropdown.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.WeChatShare;
import com.syletro.itouhu.widget.SharePopupWindow;

final class HistoryMomentsPopupClickListener implements View.OnClickListener {

    /** The Fragment. */
    final HistoryMomentsFragment fragment;

    /** The Position. */
    final int position;

    HistoryMomentsPopupClickListener(HistoryMomentsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.custom_dropdown_popup_window_share:
                fragment.weChatShare = new WeChatShare(fragment.context);
                // The popup's listener reaches back through this object to the fragment fields set
                // here.
                fragment.sharePopup = new SharePopupWindow(fragment.context,
                                                       new HistoryMomentsSharePopupClickListener(this));
                fragment.popup.dismiss();
                break;
            case R.id.custom_dropdown_popup_window_delete:
                // position is the row this dropdown was opened for, fixed at construction.
                HistoryMomentsFragment.deleteMoment(fragment, position);
                fragment.popup.dismiss();
                break;
            default:
                break;
        }
    }
}
