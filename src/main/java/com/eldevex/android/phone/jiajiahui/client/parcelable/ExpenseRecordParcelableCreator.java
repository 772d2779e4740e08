/*
 * Turns a Parcel back into an ExpenseRecordParcelable for CREATOR; newArray is unsupported and
 * always throws UnsupportedOperationException.
 */
package com.eldevex.android.phone.jiajiahui.client.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpenseRecordParcelableCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel) {
		return new ExpenseRecordParcelable(parcel);
	}

	public final Object[] newArray(int i) {
		throw new UnsupportedOperationException();
	}
}
