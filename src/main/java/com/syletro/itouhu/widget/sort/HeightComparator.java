package com.syletro.itouhu.widget.sort;

import com.syletro.itouhu.ui.item.LiverItem;

import java.util.Comparator;

/**
 * 按状态倒序排序，相同时按关注数倒序
 */
public final class HeightComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        LiverItem structureComposingItem1 = (LiverItem) object1;
        LiverItem structureComposingItem2 = (LiverItem) object2;

        // Higher status sorts first. Within the same status a higher follow count comes first, and
        // equal counts return 0.
        if (structureComposingItem1.getStatus() > structureComposingItem2.getStatus()) {
            return -1;
        } else if (structureComposingItem1.getStatus() == structureComposingItem2.getStatus()) {
            if (structureComposingItem1.getFollowCount() < structureComposingItem2.getFollowCount()) {
                return 1;
            } else if (structureComposingItem1.getFollowCount() > structureComposingItem2.getFollowCount()) {
                return -1;
            } else {
                return 0;
            }
        } else {
            return 1;
        }
    }
}
