package com.lejia.client.android.result;

import android.app.Activity;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * Stand-in for the scanner library's ProductResultHandler: shows a product code (PRODUCT).
 * Its title is the app's string result_product.
 */
public final class ProductResultHandler extends ResultHandler {
	/**
	 * The rawResult argument is ignored in this stub, unlike ZXing, which passes it to
	 * ResultHandler.
	 */
	public ProductResultHandler(Activity activity, ParsedResult result, Result rawResult) {
		super(activity, result);
	}

	@Override
	public int getDisplayTitleRes() {
		return R.string.result_product;
	}
}
