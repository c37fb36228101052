/*
 * Full-width popup with three rows whose clicks all go to the caller's listener, which tells them
 * apart by view id.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syletro.itouhu.R;

/**
 * 发现页“+”弹窗：发竞猜、发点评和取消三项都交给调用者的监听器，由它关闭弹窗。
 */
public final class DiscoveryAddPopupWindow extends PopupWindow {

    View contentView;

    public DiscoveryAddPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_discovery_add, null);
        contentView.findViewById(R.id.popup_send_guessing_layout).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.popup_send_commentary_layout).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.popup_discovery_add_cancel).setOnClickListener(itemsOnClick);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key input, so the back key closes it.
        setFocusable(true);
        // 有背景时点弹窗外面也会关闭
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }
}
