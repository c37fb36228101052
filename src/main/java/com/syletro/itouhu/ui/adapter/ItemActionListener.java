package com.syletro.itouhu.ui.adapter;

import com.syletro.itouhu.ui.item.LiverItem;

/**
 * Interface for listening user actions on the items.
 */
public interface ItemActionListener {
    void onRecyclerViewItemClick(final LiverItem liver);
    void onFollowClick(final LiverItem liver);
    /**
     * Called by LiverItemClickListener with the tapped head's liver id.
     */
    void onHeadClick(final int liverId);
}
