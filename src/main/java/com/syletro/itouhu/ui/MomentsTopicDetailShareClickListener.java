/*
 * Opens the share popup for a moments topic. It takes the launcher icon's bitmap as the share
 * image, wraps it in a MomentsTopicDetailShareTargetClickListener, and shows a SharePopupWindow
 * over the detail page. The popup is kept in the activity's sharePopup field. If the icon drawable
 * or its bitmap is null, a share-error toast appears instead.
 */
package com.syletro.itouhu.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.SharePopupWindow;

final class MomentsTopicDetailShareClickListener implements android.view.View.OnClickListener {
    final MomentsTopicDetailActivity activity;

    MomentsTopicDetailShareClickListener(MomentsTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // With no topic loaded there is nothing to share, so the click does nothing.
        if (activity.topicItem != null) {
            BitmapDrawable bitmapdrawable = (BitmapDrawable) activity.context.getResources().getDrawable(R.mipmap.ic_launcher);
            if (bitmapdrawable == null) {
                ToastHelper.showMessage(activity.context, activity.context.getString(R.string.toast_error_share));
            } else {
                Bitmap bitmap = bitmapdrawable.getBitmap();
                if (bitmap == null) {
                    ToastHelper.showMessage(activity.context, activity.context.getString(R.string.toast_error_share));
                } else {
                    activity.sharePopup = new SharePopupWindow(activity.context, new MomentsTopicDetailShareTargetClickListener(this, bitmap));
                    // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, and with zero offsets the popup
                    // sits at the bottom center of the root view's window.
                    activity.sharePopup.showAtLocation((View) activity.findViewById(R.id.moments_topic_detail_root_view), 81, 0, 0);
                }
            }
        }
    }
}
