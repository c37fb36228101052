package com.syletro.itouhu.widget.sort;

import com.syletro.itouhu.ui.item.LiverItem;

import java.util.Comparator;

/**
 * 按状态倒序排序，相同时按关注数倒序
 */
public final class HeightComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        LiverItem liver1 = (LiverItem) object1;
        LiverItem liver2 = (LiverItem) object2;

        // Higher status sorts first. Within the same status a higher follow count comes first, and
        // equal counts return 0.
        if (liver1.getStatus() > liver2.getStatus()) {
            return -1;
        } else if (liver1.getStatus() == liver2.getStatus()) {
            if (liver1.getFollowCount() < liver2.getFollowCount()) {
                return 1;
            } else if (liver1.getFollowCount() > liver2.getFollowCount()) {
                return -1;
            } else {
                return 0;
            }
        } else {
            return 1;
        }
    }
}
