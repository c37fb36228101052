/*
 * Builds a full-width popup menu with a delete row and a cancel row from an inflated layout.
 * Delete taps go to the caller's listener. Cancel taps dismiss the popup through
 * DeleteCancelListener, and releases above the menu body dismiss it through
 * DeleteOutsideTouchListener, which reads contentView.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syletro.itouhu.R;

public final  class DeletePopupWindow extends PopupWindow {
    /**
     * Package-visible so DeleteOutsideTouchListener can find the menu body inside it.
     */
    View contentView;
    private LinearLayout deleteButton, cancelButton;

    public DeletePopupWindow(Context context, View.OnClickListener menuClickListener)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        contentView = inflater.inflate(R.layout.custom_delete_popup_window, null);//本类的一切实例化的布局，都必须写在contentView里，通过它去findViewById。
        deleteButton = (LinearLayout)contentView.findViewById(R.id.popup_window_delete);
        cancelButton = (LinearLayout)contentView.findViewById(R.id.popup_window_cancel);
        cancelButton.setOnClickListener(new DeleteCancelListener(this));
        deleteButton.setOnClickListener(menuClickListener);//把点击这个部件的事件，交给外部去处理
        setContentView(contentView);//没错，注意，setContentView中的contentView是通过LayoutInflater的Inflate的布局，而不是通过setContentView(R.layout.numer_board);来布局，后者是给Activity布局的！
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the popup is full width and as tall as its
        // content.
        setWidth(-1);
        setHeight(-2);
        setBackgroundDrawable(null);
        // Focusable, so the popup receives key input such as back while it is shown.
        setFocusable(true);
        contentView.setOnTouchListener(new DeleteOutsideTouchListener(this));//点击菜单外层空白处就销毁自身
    }
}
