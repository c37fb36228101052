/*
 * Receives the chosen wheel index and the picker's defaultId when a WheelPickerPopup is confirmed.
 */
package com.syletro.itouhu.widget;

public interface OnPickedListener {

	void onPicked(int id, int defaultId);
}
