/*
 * Holds one ProductDetail so it can be put into a Parcel and passed between Activities. The single
 * field is written with writeValue and read back by the Parcel constructor, which CREATOR calls;
 * the ProductDetail class loader lets readValue resolve the type.
 */
package com.eldevex.android.phone.jiajiahui.client.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevex.android.phone.jiajiahui.client.model.ProductDetail;

/**
 * 用于在Activity之间传递收藏对象
 * 
 * 
 */
public class FavoriteParcelable implements Parcelable {
	/**
	 * 定义一个静态的CREATOR，在反序列化类时初始化数据
	 */
	public final static Creator CREATOR = new FavoriteParcelableCreator();

	public FavoriteParcelable(Parcel parcel) {
		favorite = (ProductDetail) parcel.readValue(ProductDetail.class
				.getClassLoader());
	}

	public FavoriteParcelable(ProductDetail favorite) {
		super();
		this.favorite = favorite;
	}

	private ProductDetail favorite;

	public final ProductDetail getFavorite() {
		return favorite;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(favorite);
	}
}
