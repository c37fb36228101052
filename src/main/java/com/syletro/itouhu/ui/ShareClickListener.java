/*
 * Shares the current activity info as a web page through WeChatShare from a share popup. The
 * clicked view's id picks the target: popup_window_weixin passes false and popup_window_friends
 * passes true as the last shareWebpage argument. Any other id does nothing. The title, description
 * and link come from activity.info.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.WeChatShare;

/**
 * 
 * 分享菜单响应监听器
 *
 */
final class ShareClickListener implements View.OnClickListener {

	final ActivityInfoActivity activity;
	final Bitmap bitmap;

	public ShareClickListener(ActivityInfoActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_window_weixin: {
			WeChatShare helper = activity.weChatShare;
			Context context = activity.context;
			// A recycled thumbnail bitmap is replaced with null, since a recycled Bitmap can no
			// longer be drawn or read.
			WeChatShare.shareWebpage(
				activity.info.getTitle(),
				activity.info.getDescription(),
				(bitmap.isRecycled()) ? null : bitmap,
				activity.info.getShareHref(), 
				false
			);
			break;
		}
		case R.id.popup_window_friends: {
			WeChatShare helper = activity.weChatShare;
			Context context = activity.context;
			WeChatShare.shareWebpage(
				activity.info.getTitle(),
				activity.info.getDescription(),
				(bitmap.isRecycled()) ? null : bitmap,
				activity.info.getShareHref(),
				true
			);
			break;
		}
		default:
			break;
		}
	}
}
