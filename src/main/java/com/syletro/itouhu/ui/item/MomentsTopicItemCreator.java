/*
 * Raw Parcelable.Creator that rebuilds MomentsTopicItem objects from a Parcel and allocates
 * MomentsTopicItem arrays of the requested size.
 */
package com.syletro.itouhu.ui.item;

import android.os.Parcel;
import android.os.Parcelable;

final class MomentsTopicItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
      return new MomentsTopicItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
      return new MomentsTopicItem[size];
    }
  }
