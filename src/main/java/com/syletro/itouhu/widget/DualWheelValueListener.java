/*
 * Wheel change listener that ignores the new value and has its TimePickerPopupWindow call
 * updateDays with its day and hour wheels.
 */
package com.syletro.itouhu.widget;

final class DualWheelValueListener implements OnWheelChangedListener {
    final TimePickerPopupWindow outer;

    DualWheelValueListener(TimePickerPopupWindow descriptor) {
        outer = descriptor;
    }

    @Override
    public final void onChanged(int newValue) {
        outer.updateDays(outer.mDayWheel, outer.mHourWheel);
    }
}
