/*
 * Backs CREATOR by building GiftParcelable from a Parcel; newArray is unsupported and always
 * throws.
 */
package com.eldevex.android.phone.jiajiahui.client.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

final class GiftParcelableCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel) {
		return new GiftParcelable(parcel);
	}

	public final Object[] newArray(int i) {
		throw new UnsupportedOperationException();
	}
}
