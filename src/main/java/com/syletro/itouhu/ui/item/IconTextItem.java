/*
 * Pairs a drawable icon with a text label and exposes both through getters.
 */
package com.syletro.itouhu.ui.item;

import android.graphics.drawable.Drawable;

// 携带图标的文本
public final class IconTextItem {
    private Drawable icon; // 图标
    private String label; // 文本

    public final Drawable getIcon() {
        return icon;
    }

    public final String getLabel() {
        return label;
    }
}
