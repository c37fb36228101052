/*
 * Confirm-button listener that reports the popup's selectedId and defaultId to its listener, if
 * one is set, and then always dismisses the popup.
 */
package com.syletro.itouhu.widget;

import android.view.View;

final class PickerConfirmListener implements View.OnClickListener {

	final WheelPickerPopup outer;

	PickerConfirmListener(WheelPickerPopup descriptor) {
		this.outer = descriptor;
	}

	@Override
	public void onClick(View v) {
		if (this.outer.listener != null) {
			this.outer.listener.onPicked(this.outer.selectedId, this.outer.defaultId);
		}
		this.outer.dismiss();
	}
}
