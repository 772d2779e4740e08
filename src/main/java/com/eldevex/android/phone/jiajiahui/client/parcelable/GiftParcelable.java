/*
 * Wraps one ServiceInfo for sending between Activities in a Parcel; the one field is written by
 * writeToParcel and read back in the same form by the Parcel constructor, which CREATOR invokes
 * during unmarshalling.
 */
package com.eldevex.android.phone.jiajiahui.client.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevex.android.phone.jiajiahui.client.model.ServiceInfo;

/**
 * 用于在Activity之间传递赠品
 * 
 * 
 */
public class GiftParcelable implements Parcelable {
	/**
	 * 定义一个静态的CREATOR，在反序列化类时初始化数据
	 */
	public final static Creator CREATOR = new GiftParcelableCreator();

	public GiftParcelable(Parcel parcel) {
		gift = (ServiceInfo) parcel.readValue(ServiceInfo.class
				.getClassLoader());
	}

	public GiftParcelable(ServiceInfo gift) {
		super();
		this.gift = gift;
	}

	private ServiceInfo gift;

	public final ServiceInfo getGift() {
		return gift;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(gift);
	}
}
