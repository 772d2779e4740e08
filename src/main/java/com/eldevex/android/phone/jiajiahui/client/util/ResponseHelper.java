/*
 * Caches server XML responses in preferences. Each request method has its own preference file, and
 * the entry name is the cache key, or the method name when the key is empty. Reads fall back to an
 * empty list document for known list methods. Saving a later activity-list page with replace false
 * splices its items into the cached list.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public final class ResponseHelper {
	/**
	 * Filled lazily by getRequestNames with six method names, the login call among them.
	 */
	static ArrayList requestNames = null;
	static String lastMethod = "";
	static String lastCacheKey = "";
	static Context context;

	public static String getResponseOrDefault(Context context,
			String method, String cacheKey) {
		String preference = (String) PreferenceUtil.getPreference(
				context, method, TextUtils.isEmpty(cacheKey) ? method
						: cacheKey, "");

		// With nothing cached, five list or detail methods get an empty root element, so their
		// parsers still see well-formed XML. Every other method gets an empty string.
		if (TextUtils.isEmpty(preference)) {
			preference = "";
			if (method.equals("BL_GetMerchantTypeList"))
				preference = "<MerchantTypeList></MerchantTypeList>";
			else if (method.equals("BL_GetBusinessActivitieList"))
				preference = "<BusinessActivitieList></BusinessActivitieList>";
			else if (method.equals("BL_GetBusinessActivitieDetail"))
				preference = "<BusinessActivitie></BusinessActivitie>";
			else if (method.equals("BL_GetCityInfoList"))
				preference = "<CityList></CityList>";
			else if (method.equals("BL_GetBusinessAreaList"))
				preference = "<CityArea></CityArea>";
		}
		return preference;
	}

	public static ArrayList getRequestNames() {
		if (requestNames == null) {
			requestNames = new ArrayList();
			requestNames.add("BL_GetMerchantTypeList");
			requestNames.add("BL_GetBusinessActivitieList");
			requestNames.add("CTR_Login");
			requestNames.add("BL_GetBusinessActivitieDetail");
			requestNames.add("BL_GetCityInfoList");
			requestNames.add("BL_GetBusinessAreaList");
		}
		return requestNames;
	}

	public static void saveResponse(Context context, String method,
			String cacheKey, Boolean replace, String response) {
		String key = TextUtils.isEmpty(cacheKey) ? method
				: cacheKey;
		// Further pages of the activity list are appended to the cached list
		if ((method.equals("BL_GetBusinessActivitieList"))
				&& (!replace)) {
			ResponseHelper.context = context;
			lastMethod = method;
			lastCacheKey = cacheKey;
			String preference = (String) PreferenceUtil.getPreference(context,
					method, cacheKey, "");
			if (!TextUtils.isEmpty(StringUtil.getXmlValue(preference, "BusinessActivitieList"))) {
				// The new items go just before the cached closing tag. Nothing is spliced when the
				// cached list has no content.
				int endIndex = preference
						.indexOf("</BusinessActivitieList>");
				String head = preference.substring(0, endIndex);
				String tail = preference.substring(endIndex);
				int startIndex = response
						.indexOf("<BusinessActivitie>");
				// Adding 20, the length of </BusinessActivitie>, keeps the last closing tag in the
				// slice. A response with no item inserts an empty string, leaving the cached list
				// unchanged.
				int endEndIndex = response
						.lastIndexOf("</BusinessActivitie>") + 20;
				String newElement = startIndex == -1 ? "" : response.substring(startIndex,
						endEndIndex);
				response = head + newElement + tail;
			}
		}
		PreferenceUtil.putPreference(context, method, key, response);
	}
}
