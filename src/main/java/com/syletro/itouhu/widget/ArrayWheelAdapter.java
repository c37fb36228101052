package com.syletro.itouhu.widget;

import android.content.Context;

/**
 * Wheel adapter over the first count strings of an array.
 */
public class ArrayWheelAdapter extends AbstractWheelAdapter {

    private String[] items;
    private int count;

    /**
     * Constructor
     * @param context the current context
     * @param items the items, kept without copying
     * @param count how many items of the array the wheel shows, at most items.length
     */
    public ArrayWheelAdapter(Context context, String[] items, int count) {
        super(context);
        this.items = items;
        this.count = count;
    }

    @Override
    public CharSequence getItem(int index) {
        if (index < 0 || index >= count) {
            return null;
        }
        return items[index];
    }

    @Override
    public int getItemsCount() {
        return count;
    }
}
