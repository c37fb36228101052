/*
 * Closes the dropdown popup when a touch on its content view is released above the menu body. It
 * compares the release point's Y, relative to the content view, with the body's getTop value, and
 * it consumes every touch event.
 */
package com.syletro.itouhu.widget;

import android.view.MotionEvent;
import android.view.View;

import com.syletro.itouhu.R;

final class DropdownOutsideTouchListener implements View.OnTouchListener {
	final DropdownPopupWindow popupWindow;
	DropdownOutsideTouchListener(DropdownPopupWindow exWindow) {
		popupWindow = exWindow;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        View popupWindowView = popupWindow.contentView.findViewById(R.id.popup_window_dropdown);//查找菜单主体的布局
        int top = popupWindowView.getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < top) {//抬起点位于菜单上方时关闭弹出窗口
            	popupWindow.dismiss();
            }
        }
        return true;
    }
}
