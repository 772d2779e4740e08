/*
 * Wraps one ProductSpec so it can be passed between Activities in a Parcel; writeToParcel writes
 * it as a single value and the Parcel constructor, invoked by CREATOR, reads it back with
 * ProductSpec's class loader.
 */
package com.eldevex.android.phone.jiajiahui.client.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevex.android.phone.jiajiahui.client.model.ProductSpec;

/**
 * 用于在Activity之间传递会员卡
 * 
 * 
 */
public class VipCardParcelable implements Parcelable {
	/**
	 * 定义一个静态的CREATOR，在反序列化类时初始化数据
	 */
	public final static Creator CREATOR = new VipCardParcelableCreator();

	public VipCardParcelable(Parcel parcel) {
		vipCard = (ProductSpec) parcel.readValue(ProductSpec.class
				.getClassLoader());
	}

	public VipCardParcelable(ProductSpec vipCard) {
		super();
		this.vipCard = vipCard;
	}

	private ProductSpec vipCard;

	public final ProductSpec getVipCard() {
		return vipCard;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(vipCard);
	}

}
