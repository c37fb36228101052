/*
 * A raw Parcelable.Creator that hands parcel reading to LiveViewpointItem.CREATOR and builds
 * LiveViewpointItem arrays, returned typed as Object.
 */
package com.syletro.itouhu.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.syletro.itouhu.ui.item.LiveViewpointItem;

final class ViewpointInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return LiveViewpointItem.CREATOR.createFromParcel(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new LiveViewpointItem[size];
	}
}
