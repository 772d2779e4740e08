/*
 * Reads, writes and removes single values in a named private SharedPreferences file. putPreference
 * and getPreference choose the typed accessor from the runtime type of the object argument, which
 * getPreference uses only as a type tag and not as a default; unsupported types are skipped.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储偏好设置的工具类
 * 
 * 
 */
public final class PreferenceUtil {

	/**
	 * 移除偏好设置的值
	 * 
	 * @param context
	 * @param prefFileName
	 * @param preferenceName
	 */
	public static void removePreference(Context context, String prefFileName,
			String preferenceName) {
		SharedPreferences preferences = context.getSharedPreferences(
				prefFileName, Context.MODE_PRIVATE);
		// Removal happens only when getString finds a non-empty value; a missing or empty entry is
		// left untouched.
		String storedValue = preferences.getString(preferenceName, "");
		// 先查询是否存在才移除
		if (!StringUtil.isEmpty(storedValue)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove(preferenceName);
			editor.commit();
		}
	}

	/**
	 * 设置偏好设置的值
	 * 
	 * @param context
	 * @param prefFileName
	 * @param preferenceName
	 * @param object
	 */
	public static void putPreference(Context context, String prefFileName,
			String preferenceName, Object object) {
		SharedPreferences preferences = context.getSharedPreferences(
				prefFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The old entry is removed first so that a value of a different type can replace it; for
		// an unsupported type or null, this removal is all that gets committed.
		editor.remove(preferenceName);
		if (object instanceof String) {
			editor.putString(preferenceName, (String) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(preferenceName, (Boolean) object);
		} else if (object instanceof Integer) {
			editor.putInt(preferenceName, (Integer) object);
		} else if (object instanceof Float) {
			editor.putFloat(preferenceName, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(preferenceName, (Long) object);
		}
		editor.commit();
	}

	/**
	 * 获取偏好设置的值
	 * 
	 * @param context
	 * @param prefFileName
	 * @param preferenceName
	 * @param object
	 * @return
	 */
	public static Object getPreference(Context context, String prefFileName,
			String preferenceName, Object object) {
		SharedPreferences preferences = context.getSharedPreferences(
				prefFileName, Context.MODE_PRIVATE);
		Object value = null;
		// Fixed defaults mark a missing key: an empty string, true, or the type's MAX_VALUE, so an
		// absent Integer reads as 2147483647; any other type returns null.
		if (object instanceof String) {
			value = preferences.getString(preferenceName, "");
		} else if (object instanceof Boolean) {
			value = preferences.getBoolean(preferenceName, true);
		} else if (object instanceof Integer) {
			value = preferences.getInt(preferenceName, Integer.MAX_VALUE);
		} else if (object instanceof Float) {
			value = preferences.getFloat(preferenceName,
					Float.MAX_VALUE);
		} else if (object instanceof Long) {
			value = preferences.getLong(preferenceName,
					Long.MAX_VALUE);
		}
		return value;
	}
}
