/*
 * Opens the share popup for the current contest, with the launcher icon's bitmap as the share
 * thumbnail. If that bitmap can't be obtained, it shows an error toast instead. Otherwise it shows
 * a SharePopupWindow wired to SharePopupClickListener2.
 */
package com.syletro.itouhu.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.SharePopupWindow;

final class ShareClickListener implements View.OnClickListener {
    final StockContestMainFragment fragment;
    final View view;

    ShareClickListener(StockContestMainFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        BitmapDrawable drawable = (BitmapDrawable) StockContestMainFragment.activity.getResources().getDrawable(R.mipmap.ic_launcher);
        // A null drawable and a null bitmap both end in the same share-error toast.
        if (drawable == null) {
            ToastHelper.showMessage(StockContestMainFragment.activity, StockContestMainFragment.activity.getString(R.string.toast_error_share));
        } else {
            Bitmap sendResult = drawable.getBitmap();
            if (sendResult == null) {
                ToastHelper.showMessage(StockContestMainFragment.activity, StockContestMainFragment.activity.getString(R.string.toast_error_share));
            } else {
                // Without a contest the click does nothing; SharePopupClickListener2 later reads
                // this contest's title, description and share link.
                if (fragment.contest != null) {
                    fragment.sharePopup = new SharePopupWindow(StockContestMainFragment.activity, new SharePopupClickListener2(this, sendResult));
                    // The popup is kept in fragment.sharePopup and shown over the
                    // stock_contest_main_root_view found inside the view given to the constructor.
                    fragment.sharePopup.showAtLocation((View) view.findViewById(R.id.stock_contest_main_root_view), 81, 0, 0);
                }
            }
        }
    }
}
