/*
 * Builds a full-width dropdown menu popup from an inflated layout with share, top and delete rows.
 * All three rows are wired to one caller-supplied listener. The share and top rows are hidden at
 * once, so only delete is visible. Releases above the menu body dismiss the popup through
 * DropdownOutsideTouchListener, which reads contentView.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syletro.itouhu.R;

public final class DropdownPopupWindow extends android.widget.PopupWindow {
	/**
	 * Package-visible so DropdownOutsideTouchListener can find the menu body inside it.
	 */
	View contentView;
	
    private LinearLayout shareButton;
    private LinearLayout topButton;
    private LinearLayout deleteButton;

    public DropdownPopupWindow(Context context, android.view.View.OnClickListener menuClickListener) {
    	super(context);
    	
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.custom_dropdown_popup_window, null);//本类的一切实例化的布局，都必须写在contentView里，通过它去findViewById。
        
    	shareButton = (LinearLayout) contentView.findViewById(R.id.custom_dropdown_popup_window_share);
    	topButton = (LinearLayout) contentView.findViewById(R.id.custom_dropdown_popup_window_top);
    	deleteButton = (LinearLayout) contentView.findViewById(R.id.custom_dropdown_popup_window_delete);
    	
    	shareButton.setOnClickListener(menuClickListener);
    	topButton.setOnClickListener(menuClickListener);
    	// The listeners stay attached while the rows are hidden, so making these rows visible
    	// again is enough to enable them.
    	topButton.setVisibility(View.GONE);
    	shareButton.setVisibility(View.GONE);
    	deleteButton.setOnClickListener(menuClickListener);
    	
        setContentView(contentView);//没错，注意，setContentView中的contentView是通过LayoutInflater的Inflate的布局，而不是通过setContentView(R.layout.numer_board);来布局，后者是给Activity布局的！
        // Full width, and as tall as the content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setFocusable(true);
        contentView.setOnTouchListener(new DropdownOutsideTouchListener(this));//点击菜单外层空白处就销毁自身
    }
}
