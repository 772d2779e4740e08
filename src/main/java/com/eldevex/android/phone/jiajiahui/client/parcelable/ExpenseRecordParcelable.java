/*
 * Carries one ShippingInfo record between Activities in a Parcel. writeToParcel writes it with
 * writeValue, and the Parcel constructor, called through CREATOR, reads it back with readValue, so
 * both sides must keep to one value in the same order.
 */
package com.eldevex.android.phone.jiajiahui.client.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevex.android.phone.jiajiahui.client.model.ShippingInfo;

/**
 * 用于在Activity之间传递费用支出记录
 * 
 * 
 */
public class ExpenseRecordParcelable implements Parcelable {
	/**
	 * 定义一个静态的CREATOR，在反序列化类时初始化数据
	 */
	public final static Creator CREATOR = new ExpenseRecordParcelableCreator();

	public ExpenseRecordParcelable(Parcel parcel) {
		record = (ShippingInfo) parcel
				.readValue(ShippingInfo.class.getClassLoader());
	}

	public ExpenseRecordParcelable(ShippingInfo record) {
		super();
		this.record = record;
	}

	private ShippingInfo record;

	public final ShippingInfo getRecord() {
		return record;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(record);
	}
}
