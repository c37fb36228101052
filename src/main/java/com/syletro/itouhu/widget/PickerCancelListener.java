/*
 * Click listener for the cancel button that dismisses its WheelPickerPopup without notifying the
 * OnPickedListener.
 */
package com.syletro.itouhu.widget;

import android.view.View;

final class PickerCancelListener implements View.OnClickListener {

	final WheelPickerPopup outer;

	PickerCancelListener(WheelPickerPopup descriptor) {
		this.outer = descriptor;
	}

	@Override
	public void onClick(View v) {
		this.outer.dismiss();
	}
}
