/*
 * Receives a moment's id from its more button, and image clicks with their position and image
 * list.
 */
package com.syletro.itouhu.ui.adapter;

import java.util.ArrayList;

public interface MomentsCallback {
	public void onItemSelected(int itemId);
	public void onImagesClicked(int position, ArrayList<String> imageList);
}
