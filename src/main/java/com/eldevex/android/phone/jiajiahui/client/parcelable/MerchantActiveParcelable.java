/*
 * Wraps one PersonDetail so it can cross between Activities inside a Parcel. The field is written
 * as one value by writeToParcel; CREATOR rebuilds the wrapper through the Parcel constructor,
 * which reads the value back with PersonDetail's class loader and casts it.
 */
package com.eldevex.android.phone.jiajiahui.client.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevex.android.phone.jiajiahui.client.model.PersonDetail;

/**
 * 用于在Activity之间传递商户优惠活动
 * 
 * 
 */
public class MerchantActiveParcelable implements Parcelable {
	/**
	 * 定义一个静态的CREATOR，在反序列化类时初始化数据
	 */
	public final static Creator CREATOR = new MerchantActiveParcelableCreator();

	public MerchantActiveParcelable(Parcel parcel) {
		merchantActive = (PersonDetail) parcel.readValue(PersonDetail.class
				.getClassLoader());
	}

	public MerchantActiveParcelable(PersonDetail merchantActive) {
		super();
		this.merchantActive = merchantActive;
	}

	private PersonDetail merchantActive;

	public final PersonDetail getMerchantActive() {
		return merchantActive;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(merchantActive);
	}
}
