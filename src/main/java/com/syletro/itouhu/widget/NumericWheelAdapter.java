package com.syletro.itouhu.widget;

import android.content.Context;

/**
 * Wheel adapter over the whole numbers minValue..maxValue, each followed by an optional label.
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {

    private int minValue;
    private int maxValue;
    /** 数字后面的单位，例如“时” */
    private String itemLabel = "";

    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Sets the label shown after each number; null shows none.
     */
    public void setItemLabel(String label) {
        itemLabel = label == null ? "" : label;
    }

    @Override
    public CharSequence getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return (minValue + index) + itemLabel;
    }

    @Override
    public int getItemsCount() {
        // minValue above maxValue gives an empty wheel
        return Math.max(0, maxValue - minValue + 1);
    }
}
