/*
 * Compares two LiveInteractionItem objects by getCommentTime() in reverse, so a sort puts the
 * newest comment first. Arguments of any other type make the cast throw ClassCastException.
 */
package com.syletro.itouhu.widget.sort;

import com.syletro.itouhu.ui.item.LiveInteractionItem;

import java.util.Comparator;

/**
 * 按评论时间倒序排序
 */
public final class InteractionComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        LiveInteractionItem interaction1 = (LiveInteractionItem) object1;
        LiveInteractionItem interaction2 = (LiveInteractionItem) object2;

        // A larger comment time sorts first, and equal times return 0.
        if (interaction1.getCommentTime() < interaction2.getCommentTime()) {
            // For example, times 10 and 20 return 1, so the item with time 20 comes before the one
            // with 10.
            return 1;
        } else if (interaction1.getCommentTime() == interaction2.getCommentTime()) {
            if (interaction1.getCommentTime() > interaction2.getCommentTime()) {
                return -1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }
}
