package com.syletro.itouhu.widget.sort;

import com.syletro.itouhu.data.ItemInfo;

import java.util.Comparator;

/**
 * 按更新日期升序排序，相同时按交易数倒序
 */
public final class PairComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        ItemInfo itemInfo1 = (ItemInfo) object1;
        ItemInfo itemInfo2 = (ItemInfo) object2;

        // An earlier update day sorts first. On the same day a higher trade count comes first, and
        // equal counts return 0.
        if (itemInfo1.getUpdateDay() >= itemInfo2.getUpdateDay()) {
            if (itemInfo1.getUpdateDay() != itemInfo2.getUpdateDay() || itemInfo1.getTradeCount() < itemInfo2.getTradeCount()) {
                return 1;
            }
            if (itemInfo1.getTradeCount() <= itemInfo2.getTradeCount()) {
                return 0;
            }
        }
        return -1;
    }
}
