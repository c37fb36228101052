/*
 * Handles the row dropdown of the history-lives list: share opens a bottom share popup, delete
 * calls the fragment's static delete handler, and either choice closes the dropdown.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.Gravity;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.WeChatShare;
import com.syletro.itouhu.widget.SharePopupWindow;

final class HistoryLivesPopupClickListener implements View.OnClickListener {

    /** The Fragment. */
    final HistoryLivesFragment fragment;

    /** The Position. */
    final int position;

    HistoryLivesPopupClickListener(HistoryLivesFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.custom_dropdown_popup_window_share:
                // The share helper and popup are stored on the fragment because
                // HistoryLivesSharePopupClickListener reads them back through this listener when a
                // share target is tapped.
                fragment.weChatShare = new WeChatShare(fragment.context);
                fragment.sharePopup = new SharePopupWindow(fragment.context,
                                                       new HistoryLivesSharePopupClickListener(this));
                // Anchored to the fragment's root view at the bottom, horizontally centred, with
                // no offset.
                fragment.sharePopup.showAtLocation((View) fragment.getActivity().findViewById(R.id.fragment_history_live_root_view),
                                         Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                                         0,
                                         0);
                fragment.popup.dismiss();
                break;
            case R.id.custom_dropdown_popup_window_delete:
                HistoryLivesFragment.onDeleteLives();
                fragment.popup.dismiss();
                break;
            default:
                break;
        }
    }
}
