package com.syletro.itouhu.widget;

import android.content.Context;

/**
 * The simple Array wheel adapter
 */
public final class ArrayWheelAdapter2<T> extends AbstractWheelAdapter {

    private T items[];

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter2(Context context, T items[]) {
        super(context);

        // The array is kept, not copied, so later changes to its elements are seen here.
        this.items = items;
    }

    @Override
	public final CharSequence getItem(int index) {
        // An out-of-range index yields null instead of throwing.
        if (index < 0 || index >= items.length) {
            return null;
        }

        T item = items[index];
        // Items that are not CharSequence are shown through toString.
        return item instanceof CharSequence ? (CharSequence) item : item.toString();
    }

    @Override
	public final int getItemsCount() {
        return items.length;
    }
}
