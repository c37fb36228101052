/*
 * Lets Android rebuild TopicCommentItem objects from a Parcel and allocate typed arrays of them
 * when unparcelling.
 */
package com.syletro.itouhu.ui.item;

import android.os.Parcel;
import android.os.Parcelable;

final class TopicCommentItemCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new TopicCommentItem(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TopicCommentItem[size];
    }
}
