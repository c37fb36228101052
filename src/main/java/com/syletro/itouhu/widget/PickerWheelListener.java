/*
 * Keeps WheelPickerPopup.selectedId equal to the wheel's current item. It reads the wheel itself
 * rather than the callback argument.
 */
package com.syletro.itouhu.widget;

final class PickerWheelListener implements OnWheelChangedListener {

	final WheelPickerPopup outer;

	PickerWheelListener(WheelPickerPopup descriptor) {
		this.outer = descriptor;
	}

	@Override
	public final void onChanged(int newValue) {
		outer.selectedId = outer.wheelPicker
				.getCurrentItem();
	}
}
