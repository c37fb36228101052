/*
 * Builds a full-width share popup from an inflated layout with two rows, both wired to the
 * caller's listener. It has no cancel row, and its touch handling is given to
 * PopupDismissTouchListener.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syletro.itouhu.R;

public final class SharePopupWindow extends android.widget.PopupWindow {

	View contentView;

    private LinearLayout wechatButton, friendsButton;

    public SharePopupWindow(Context context, android.view.View.OnClickListener itemsOnClick) {
    	super(context);
    	
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.custom_share_popup_window, null);
        wechatButton = (LinearLayout) contentView.findViewById(R.id.popup_window_weixin);
        friendsButton = (LinearLayout) contentView.findViewById(R.id.popup_window_friends);

        wechatButton.setOnClickListener(itemsOnClick);
        friendsButton.setOnClickListener(itemsOnClick);

        setContentView(contentView);//没错，注意，setContentView中的contentView是通过LayoutInflater的Inflate的布局，而不是通过setContentView(R.layout.numer_board);来布局，后者是给Activity布局的！
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width, and as tall as the content.
        setWidth(-1);
        setHeight(-2);
        setBackgroundDrawable(null);
        setFocusable(true);
        contentView.setOnTouchListener(new PopupDismissTouchListener(this));
    }
}
