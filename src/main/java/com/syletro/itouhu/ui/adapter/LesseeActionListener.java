/*
 * Callbacks for tapping one item's data and for asking for more.
 */
package com.syletro.itouhu.ui.adapter;

import com.syletro.itouhu.data.ItemInfo;

public interface LesseeActionListener {

    public abstract void onItemClick(ItemInfo data);

    public abstract void onMoreClick();
}
