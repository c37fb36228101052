package com.syletro.itouhu.ui.fragment;

import java.util.ArrayList;

/**
 * Implemented by the host; onPickPhotos receives the category and photos.
 */
public interface GuessingCallback {
	void onPickPhotos(String category, ArrayList<String> photos);
	void onDiscard();
}
