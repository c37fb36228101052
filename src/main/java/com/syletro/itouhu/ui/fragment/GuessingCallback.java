package com.syletro.itouhu.ui.fragment;

import java.util.ArrayList;

/**
 * Implemented by the host; onSubmit receives the category and photos.
 */
public interface GuessingCallback {
	void onSubmit(String category, ArrayList<String> photos);
	void onDiscard();
}
