package com.lejia.client.android.result;

import android.app.Activity;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.google.zxing.client.result.ParsedResult;

/**
 * Stand-in for the scanner library's AddressBookResultHandler: shows a contact card (ADDRESSBOOK).
 * Its title is the app's string result_address_book.
 */
public final class AddressBookResultHandler extends ResultHandler {
	public AddressBookResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}

	@Override
	public int getDisplayTitleRes() {
		return R.string.result_address_book;
	}
}
