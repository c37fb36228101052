package com.syletro.itouhu.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ViewpointInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new ViewpointInfo(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ViewpointInfo[size];
	}
}
