/*
 * Caches the single label view of a grid cell in the cell's tag.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.TextView;

public final class GridItemHolder {
	public TextView label;
}
