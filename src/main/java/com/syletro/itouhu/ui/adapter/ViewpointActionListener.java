/*
 * Callbacks from viewpoint rows: the tapped item, an image address, and a liver id.
 */
package com.syletro.itouhu.ui.adapter;

import com.syletro.itouhu.ui.item.LiveViewpointItem;

public interface ViewpointActionListener {

    public abstract void onItemSelected(LiveViewpointItem item);

    public abstract void onUrlSelected(String url);

    public abstract void onItemIdSelected(int id);
}
