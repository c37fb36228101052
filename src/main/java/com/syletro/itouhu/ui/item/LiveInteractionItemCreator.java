/*
 * Parcelable creator that rebuilds LiveInteractionItem objects from a Parcel and allocates
 * LiveInteractionItem arrays, whose slots start as null.
 */
package com.syletro.itouhu.ui.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable
 */
final class LiveInteractionItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new LiveInteractionItem(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new LiveInteractionItem[size];
    }
}
