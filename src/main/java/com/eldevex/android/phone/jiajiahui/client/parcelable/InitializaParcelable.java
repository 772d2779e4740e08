/*
 * Wraps one CatalogItem for passing between Activities in a Parcel. writeToParcel stores it as a
 * single value; CREATOR calls the Parcel constructor, which reads that value back with
 * CatalogItem's class loader, so write and read must keep the same single field.
 */
package com.eldevex.android.phone.jiajiahui.client.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevex.android.phone.jiajiahui.client.model.CatalogItem;

/**
 * 用于在Activity之间传递初始值对象
 * 
 * 
 */
public class InitializaParcelable implements Parcelable {
	/**
	 * 定义一个静态的CREATOR，在反序列化类时初始化数据
	 */
	public final static Creator CREATOR = new InitializaParcelableCreator();

	public InitializaParcelable(Parcel parcel) {
		initialization = (CatalogItem) parcel.readValue(CatalogItem.class
				.getClassLoader());
	}

	public InitializaParcelable(CatalogItem initialization) {
		super();
		this.initialization = initialization;
	}

	private CatalogItem initialization;

	public final CatalogItem getInitialization() {
		return initialization;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(initialization);
	}

}
