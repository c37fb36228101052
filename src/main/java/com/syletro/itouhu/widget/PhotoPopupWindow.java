/*
 * Builds a full-width popup menu with camera, gallery and cancel rows from an inflated layout.
 * Camera and gallery taps both go to the caller's listener, which has to tell them apart. Cancel
 * taps dismiss the popup through PhotoCancelListener, and releases above the menu body dismiss it
 * through PhotoOutsideTouchListener, which reads contentView.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syletro.itouhu.R;

public final class PhotoPopupWindow extends android.widget.PopupWindow {
	/**
	 * Package-visible so PhotoOutsideTouchListener can find the menu body inside it.
	 */
	View contentView;
	
    private LinearLayout photoButton, pickPhotoButton, cancelButton;

    public PhotoPopupWindow(Context context, android.view.View.OnClickListener itemsOnClick) {
    	super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.custom_photo_popup_window, null);//本类的一切实例化的布局，都必须写在contentView里，通过它去findViewById。
        photoButton = (LinearLayout) contentView.findViewById(R.id.popup_window_camera);
        pickPhotoButton = (LinearLayout) contentView.findViewById(R.id.popup_window_gallery);
        cancelButton = (LinearLayout) contentView.findViewById(R.id.popup_window_cancel);

        cancelButton.setOnClickListener(new PhotoCancelListener(this));
        photoButton.setOnClickListener(itemsOnClick);//交给外部去处理
        pickPhotoButton.setOnClickListener(itemsOnClick);
        setContentView(contentView);//没错，注意，setContentView中的contentView是通过LayoutInflater的Inflate的布局，而不是通过setContentView(R.layout.numer_board);来布局，后者是给Activity布局的！
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width, and as tall as the content.
        setWidth(-1);
        setHeight(-2);
        setBackgroundDrawable(null);
        setFocusable(true);
        contentView.setOnTouchListener(new PhotoOutsideTouchListener(this));
    }
}
