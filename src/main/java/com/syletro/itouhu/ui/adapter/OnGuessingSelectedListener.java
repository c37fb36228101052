package com.syletro.itouhu.ui.adapter;

/**
 * Receives the author's liver id from a head click, always positive.
 */
public interface OnGuessingSelectedListener {
	
	void onGuessingSelected(int userId);
	
}
