/*
 * Builds the share text for a new-guessing detail and opens a SharePopupWindow, whose targets are
 * handled by NewGuessingSharePopupClickListener. Title, description format and base URL come from
 * a stored preference string when it splits into three or more parts; otherwise they come from
 * string resources and a built-in URL. The activity's stock code fills the description, and the
 * popup listener appends the guessing id to the URL later.
 */
package com.syletro.itouhu.ui;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.SharePopupWindow;

final class NewGuessingShareClickListener implements android.view.View.OnClickListener {
    final NewGuessingDetailActivity activity;

    NewGuessingShareClickListener(NewGuessingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String storedTitle = null;
        String storedDescription = null;
        String storedUrl = null;
        // Stored share text holds title, description format and url separated by "@#@#"
        String[] parts = AppPrefs.getShareTextNewGuessing(activity.context).split("@#@#");
        // Fewer than three parts leaves all three values null, so every value falls back to its
        // default. For example, an empty preference splits into one part and uses only defaults.
        if (parts.length > 2) {
            storedTitle = parts[0];
            storedDescription = parts[1];
            storedUrl = parts[2];
        }
        String title = TextUtils.isEmpty(storedTitle) ? activity.getString(R.string.share_title_moment_guessing) : storedTitle;
        String description;
        // The choice tests storedTitle, not storedDescription, so a stored title with an empty
        // description still goes through String.format.
        if (TextUtils.isEmpty(storedTitle)) {
            description = activity.getString(R.string.share_desc_moment_guessing, new Object[]{activity.stockCode});
        } else {
            // storedDescription is used as a format string, with the stock code as its only
            // argument.
            description = String.format(storedDescription, new Object[]{activity.stockCode});
        }
        String url = TextUtils.isEmpty(storedUrl) ? "http://www.app.example/op_web/share_templets/ttquan/index.html?para=" : storedUrl;
        BitmapDrawable bitmapdrawable = (BitmapDrawable) activity.context.getResources().getDrawable(R.drawable.touhu_logo);
        if (bitmapdrawable == null) {
            ToastHelper.showMessage(activity.context, activity.context.getString(R.string.toast_error_share));
        } else {
            activity.sharePopupWindow = new SharePopupWindow(activity.context, new NewGuessingSharePopupClickListener(this, title, description, bitmapdrawable, url));
            // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, and with zero offsets the popup sits at
            // the bottom center of the window.
            activity.sharePopupWindow.showAtLocation((View) activity.findViewById(R.id.activity_new_guessing_detail_root_view), 81, 0, 0);
        }
    }
}
