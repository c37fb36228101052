/*
 * Callback that receives the order item a user picked in a list.
 */
package com.syletro.itouhu.ui.adapter;

import com.syletro.itouhu.ui.item.LiverOrderItem;

public interface ItemSelectListener {

    public abstract void onItemSelected(LiverOrderItem item);
}
