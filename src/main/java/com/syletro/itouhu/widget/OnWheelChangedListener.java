package com.syletro.itouhu.widget;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever the current wheel item is changed.
 */
public interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when the current item of the wheel has changed.
     * @param newValue the new index of the wheel's current item
     */
    void onChanged(int newValue);
}
