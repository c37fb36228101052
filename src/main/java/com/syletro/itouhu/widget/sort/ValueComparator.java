package com.syletro.itouhu.widget.sort;

import com.syletro.itouhu.ui.item.CommentItem;

import java.util.Comparator;

/**
 * 按时间升序排序
 */
public final class ValueComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        CommentItem OrderItem1 = (CommentItem) object1;
        CommentItem OrderItem2 = (CommentItem) object2;

        // A smaller time sorts first, and equal times return 0.
        if (OrderItem1.getTime() < OrderItem2.getTime()) {
            return -1;
        } else if (OrderItem1.getTime() == OrderItem2.getTime()) {
            if (OrderItem1.getTime() > OrderItem2.getTime()) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 1;
        }
    }
}
