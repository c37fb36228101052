package com.syletro.itouhu.widget.sort;

import com.syletro.itouhu.ui.item.LiverOrderItem;

import java.util.Comparator;

/**
 * 按开始时间升序排序，相同时按结束时间升序
 */
public final class RankComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        LiverOrderItem order1 = (LiverOrderItem) object1;
        LiverOrderItem order2 = (LiverOrderItem) object2;

        // Earlier begin time sorts first. On equal begin times, a smaller end time sorts first;
        // equal end times give 0, otherwise the result is 1.
        if (order1.getBeginTime() < order2.getBeginTime()) {
            return -1;
        } else if (order1.getBeginTime() == order2.getBeginTime()) {
            if (order1.getEndTime() < order2.getEndTime()) {
                return -1;
            } else if (order1.getEndTime() == order2.getEndTime()) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }
}
