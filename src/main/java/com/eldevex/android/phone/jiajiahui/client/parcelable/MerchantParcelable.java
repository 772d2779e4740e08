/*
 * Wraps one BookInfo for passing between Activities in a Parcel; writeToParcel writes it as one
 * value and CREATOR rebuilds the wrapper via the Parcel constructor, which reads that value back
 * with BookInfo's class loader.
 */
package com.eldevex.android.phone.jiajiahui.client.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevex.android.phone.jiajiahui.client.model.BookInfo;

/**
 * 用于在Activity之间传递BookInfo对象
 * 
 * 
 */
public class MerchantParcelable implements Parcelable {
	/**
	 * 定义一个静态的CREATOR，在反序列化类时初始化数据
	 */
	public final static Creator CREATOR = new MerchantParcelableCreator();

	public MerchantParcelable(Parcel parcel) {
		merchant = (BookInfo) parcel.readValue(BookInfo.class.getClassLoader());
	}

	public MerchantParcelable(BookInfo merchant) {
		super();
		this.merchant = merchant;
	}

	private BookInfo merchant;

	public final BookInfo getMerchant() {
		return merchant;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(merchant);
	}
}
