/*
 * Orders LetterIndexedItem objects by getLetter(): "@" comes first and "#" comes last. Other
 * letters are ordered by String.compareTo, and equal letters tie.
 */
package com.syletro.itouhu.widget.sort;

import com.syletro.itouhu.ui.item.LetterIndexedItem;

import java.util.Comparator;

/**
 * 按首字母排序，"@"排最前，"#"排最后
 */
public final class NameComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        LetterIndexedItem item1 = (LetterIndexedItem) object1;
        LetterIndexedItem item2 = (LetterIndexedItem) object2;

        if (item1.getLetter().equals(item2.getLetter())) {
            return 0;
        } else if (item1.getLetter().equals("@")
                || item2.getLetter().equals("#")) {
            return -1;
        } else if (item1.getLetter().equals("#")
                || item2.getLetter().equals("@")) {
            return 1;
        } else {
            // String.compareTo compares char codes, so uppercase letters sort before lowercase.
            return item1.getLetter().compareTo(item2.getLetter());
        }
    }
}
