/*
 * Orders SoftwareDirectory objects by getPinyinLetter(): "@" comes first and "#" comes last. Equal
 * letters tie, and all others are ordered by String.compareTo.
 */
package com.syletro.itouhu.widget.sort;

import com.syletro.itouhu.data.SoftwareDirectory;

import java.util.Comparator;

/**
 * 按首字母排序，"@"排最前，"#"排最后
 */
public final class NamedComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        SoftwareDirectory softwareDirectory1 = (SoftwareDirectory) object1;
        SoftwareDirectory softwareDirectory2 = (SoftwareDirectory) object2;

        // Both letters must be non-null; a null one throws NullPointerException in these equals
        // calls.
        if (softwareDirectory1.getPinyinLetter().equals(softwareDirectory2.getPinyinLetter())) {
            return 0;
        } else if (softwareDirectory1.getPinyinLetter().equals("@") || softwareDirectory2.getPinyinLetter().equals("#")) {
            return -1;
        } else if (softwareDirectory1.getPinyinLetter().equals("#") || softwareDirectory2.getPinyinLetter().equals("@")) {
            return 1;
        } else {
            // For example, "B" against "D" returns a negative number, so B sorts first.
            return softwareDirectory1.getPinyinLetter().compareTo(softwareDirectory2.getPinyinLetter());
        }
    }
}
