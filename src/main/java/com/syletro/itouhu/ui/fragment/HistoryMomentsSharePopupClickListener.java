/*
 * Shares a fixed text for the chosen target through the share helper stored on the moments
 * fragment, then closes the share popup.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

final class HistoryMomentsSharePopupClickListener implements View.OnClickListener {
    final HistoryMomentsPopupClickListener popupListener;

    HistoryMomentsSharePopupClickListener(HistoryMomentsPopupClickListener popupListener) {
        this.popupListener = popupListener;
    }

    @Override
    public final void onClick(View v) {
        // false is passed for popup_window_weixin and true for popup_window_friends; any other id
        // does nothing and keeps the popup shown.
        switch (v.getId()) {
            case R.id.popup_window_weixin:
                popupListener.fragment.weChatShare.shareText(popupListener.fragment.getString(R.string.text_weixin_test), false);
                popupListener.fragment.sharePopup.dismiss();
                break;
            case R.id.popup_window_friends:
                popupListener.fragment.weChatShare.shareText(popupListener.fragment.getString(R.string.text_weixin_friends_test), true);
                popupListener.fragment.sharePopup.dismiss();
                break;
        }
    }
}
