/*
 * Mutable holder that pairs one barrage TextView with its placement and speed, with no behaviour
 * of its own.
 */
package com.syletro.itouhu.widget.barrage;

import android.widget.TextView;

public final class BarrageItem {

    public TextView textView;

    /**
     * 弹幕出现在第几行
     */
    public int row;

    /**
     * 弹幕起始位置
     */
    public int startX;

    /**
     * 弹幕移动速度
     */
    public int speed;

}
