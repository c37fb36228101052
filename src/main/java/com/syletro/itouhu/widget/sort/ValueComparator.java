/*
 * Compares two CommentItem objects by getTime(), earlier first, so a sort lists comments in
 * ascending time. Each argument is cast, so any other type throws ClassCastException.
 */
package com.syletro.itouhu.widget.sort;

import com.syletro.itouhu.ui.item.CommentItem;

import java.util.Comparator;

/**
 * 按时间升序排序
 */
public final class ValueComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        CommentItem comment1 = (CommentItem) object1;
        CommentItem comment2 = (CommentItem) object2;

        // A smaller time sorts first, and equal times return 0.
        if (comment1.getTime() < comment2.getTime()) {
            // For example, times 10 and 20 return -1, which places the item with time 10 first.
            return -1;
        } else if (comment1.getTime() == comment2.getTime()) {
            if (comment1.getTime() > comment2.getTime()) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 1;
        }
    }
}
