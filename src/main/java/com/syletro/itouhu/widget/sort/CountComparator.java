/*
 * Compares two ReplyItem objects by getTime(), earlier first, so sorting a list with it puts
 * replies in ascending time order. As a raw Comparator it casts each argument, and any other type
 * throws ClassCastException.
 */
package com.syletro.itouhu.widget.sort;

import com.syletro.itouhu.ui.item.ReplyItem;

import java.util.Comparator;

/**
 * 按时间升序排序
 */
public final class CountComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        ReplyItem reply1 = (ReplyItem) object1;
        ReplyItem reply2 = (ReplyItem) object2;

        // A smaller time sorts first, and equal times return 0.
        if (reply1.getTime() < reply2.getTime()) {
            return -1;
        }
        else if (reply1.getTime() == reply2.getTime()) {
            if (reply1.getTime() > reply2.getTime()) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 1;
        }
    }
}
