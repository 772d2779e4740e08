/*
 * Wraps one ItemGroup for passing between Activities in a Parcel: writeToParcel writes it as one
 * value, and CREATOR rebuilds the wrapper through the Parcel constructor, which reads that single
 * value back with ItemGroup's class loader.
 */
package com.eldevex.android.phone.jiajiahui.client.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevex.android.phone.jiajiahui.client.model.ItemGroup;

/**
 * 用于在Activity之间传递商家服务区域ItemGroup对象
 * 
 * 
 */
public class BusiniessAreaParcelable implements Parcelable {
	/**
	 * 定义一个静态的CREATOR，在反序列化类时初始化数据
	 */
	public final static Creator CREATOR = new BusiniessAreaParcelableCreator();

	public BusiniessAreaParcelable(Parcel parcel) {
		area = (ItemGroup) parcel.readValue(ItemGroup.class
				.getClassLoader());
	}

	public BusiniessAreaParcelable(ItemGroup area) {
		super();
		this.area = area;
	}

	private ItemGroup area;

	public final ItemGroup getArea() {
		return area;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(area);
	}
}
