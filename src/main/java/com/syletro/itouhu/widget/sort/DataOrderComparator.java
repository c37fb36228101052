package com.syletro.itouhu.widget.sort;

import com.syletro.itouhu.data.Order;

import java.util.Comparator;

/**
 * 按开始时间升序排序，相同时按结束时间升序
 */
public final class DataOrderComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        Order order1 = (Order) object1;
        Order order2 = (Order) object2;

        // Earlier start time sorts first. On equal start times, a smaller end time sorts first;
        // equal start and end times give 0, otherwise the result is 1.
        if (order1.getStartTime() < order2.getStartTime()) {
            return -1;
        } else if (order1.getStartTime() == order2.getStartTime()) {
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
