package com.syletro.itouhu.ui.adapter;

import java.util.ArrayList;

/**
 * Interface for listening user actions on the Moments Grid View.
 */
public interface MomentsGridListener {
	/**
	 * thumbUrls carries the artwork urls, indexed the same way as the grid positions.
	 */
	void onImagesClicked(final int position, final ArrayList<String> thumbUrls);
}
