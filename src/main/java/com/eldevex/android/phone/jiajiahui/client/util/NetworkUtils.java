/*
 * Reports whether there is an active network that says it is available. A missing connectivity
 * service or no active network both give false.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isAvailable = false;

		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if ((networkInfo != null) && (networkInfo.isAvailable())) {
				isAvailable = true;
			}
		}
		return isAvailable;
	}
}
