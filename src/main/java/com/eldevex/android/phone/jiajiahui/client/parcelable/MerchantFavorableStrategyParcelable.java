/*
 * Wraps one NoteEntry so it can be passed between Activities in a Parcel. writeToParcel writes the
 * single field with writeValue, and the Parcel constructor, reached through CREATOR, reads it with
 * readValue using NoteEntry's class loader; the two sides must stay in step.
 */
package com.eldevex.android.phone.jiajiahui.client.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevex.android.phone.jiajiahui.client.model.NoteEntry;

/**
 * 用于在Activity之间传递商户优惠策略
 * 
 * 
 */
public class MerchantFavorableStrategyParcelable implements Parcelable {
	/**
	 * 定义一个静态的CREATOR，在反序列化类时初始化数据
	 */
	public final static Creator CREATOR = new MerchantFavorableStrategyParcelableCreator();

	public MerchantFavorableStrategyParcelable(Parcel parcel) {
		strategy = (NoteEntry) parcel.readValue(NoteEntry.class
				.getClassLoader());
	}

	public MerchantFavorableStrategyParcelable(NoteEntry strategy) {
		super();
		this.strategy = strategy;
	}

	private NoteEntry strategy;

	public final NoteEntry getStrategy() {
		return strategy;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(strategy);
	}

}
