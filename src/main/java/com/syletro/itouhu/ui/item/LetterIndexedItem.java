/*
 * Holds an icon, name and subtitle for an alphabetically indexed list, and derives the index
 * letter from the first character of the name's pinyin conversion.
 */
package com.syletro.itouhu.ui.item;

import android.graphics.drawable.Drawable;

import com.syletro.itouhu.widget.sort.PinyinConverter;

/**
 * 快速字母索引项
 */
public final class LetterIndexedItem {
    private String letter = ""; // 标识项所归属的字母
    private Drawable icon; // 图标
    private String name; // 主要标识名字
    private String subtitle; // 描述性的内容

    public LetterIndexedItem() {
    }

    public LetterIndexedItem(Drawable getIcon, String getName, String getSubtitle) {
        this.icon = getIcon;
        this.name = getName;
        this.subtitle = getSubtitle;
        String converted = new PinyinConverter().convert(getName);
        // Only a single upper-case A-Z letter is kept. For example, a conversion starting "zh"
        // gives "Z", while an empty result or one starting with a digit or symbol files the item
        // under "#".
        String letterString = converted.isEmpty() ? "" : converted.substring(0, 1).toUpperCase();
        if (letterString.matches("[A-Z]")) {
            letter = letterString;
        } else {
            letter = "#";
        }
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final String getName() {
        return name;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getLetter() {
        return letter;
    }
}
