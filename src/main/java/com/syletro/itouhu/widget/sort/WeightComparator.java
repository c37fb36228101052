/*
 * Compares two DescItem objects by getId(), smaller first. It uses explicit comparisons rather
 * than subtraction, so ids far apart can't overflow into a wrong sign.
 */
package com.syletro.itouhu.widget.sort;

import com.syletro.itouhu.data.DescItem;

import java.util.Comparator;

/**
 * 按id升序排序
 */
public final class WeightComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        DescItem descItem1 = (DescItem) object1;
        DescItem descItem2 = (DescItem) object2;

        // A smaller id sorts first, and equal ids return 0.
        if (descItem1.getId() < descItem2.getId()) {
            return -1;
        } else if (descItem1.getId() > descItem2.getId()) {
            return 1;
        } else {
            return 0;
        }
    }
}
