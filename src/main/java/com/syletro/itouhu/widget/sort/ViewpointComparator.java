/*
 * Compares two LiveViewpointItem objects by getTimestamp() in reverse, so a sort puts the latest
 * viewpoint first. Any other argument type makes the cast throw ClassCastException.
 */
package com.syletro.itouhu.widget.sort;

import com.syletro.itouhu.ui.item.LiveViewpointItem;

import java.util.Comparator;

/**
 * 按时间倒序排序
 */
public final class ViewpointComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        LiveViewpointItem viewpoint1 = (LiveViewpointItem) object1;
        LiveViewpointItem viewpoint2 = (LiveViewpointItem) object2;

        // A larger timestamp sorts first, and equal timestamps return 0.
        if (viewpoint1.getTimestamp() < viewpoint2.getTimestamp()) {
            // For example, timestamps 10 and 20 return 1, so the item with timestamp 20 comes
            // before the one with 10.
            return 1;
        } else if (viewpoint1.getTimestamp() == viewpoint2.getTimestamp()) {
            if (viewpoint1.getTimestamp() > viewpoint2.getTimestamp()) {
                return -1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }
}
