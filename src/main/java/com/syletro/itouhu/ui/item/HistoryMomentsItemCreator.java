/*
 * Parcelable creator that rebuilds HistoryMomentsItem objects through that class's Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package com.syletro.itouhu.ui.item;

import android.os.Parcel;
import android.os.Parcelable;

final class HistoryMomentsItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new HistoryMomentsItem(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new HistoryMomentsItem[size];
    }
}
