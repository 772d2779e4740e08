/*
 * Static helpers for device and app state: screen width, a serial number read through reflection,
 * keyboard hiding, the version name, the screen-size class, and process exit. exitOnDoubleBack
 * keeps lastBackPressTime between calls, so a second back press within two seconds calls exitApp.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.lang.reflect.Method;

/**
 * 手持设备相关工具类
 * 
 * 
 */
public final class DeviceUtil {

	/**
	 * 获取屏幕的宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * 获取设备的唯一标识
	 * 
	 * @return
	 */
	public static String getSerialNumber() {
		String serial = null;
		try {
			// Reads the ro.serialno system property by reflection on android.os.SystemProperties;
			// any failure is printed and null is returned.
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method get = clazz.getMethod("get", String.class);
			serial = (String) get.invoke(clazz, "ro.serialno");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serial;
	}

	/**
	 * 隐藏虚拟键盘
	 * 
	 * @param activity
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		String packageName = context.getPackageName();
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;
			// A null or empty version name and a missing package both yield the empty string.
			if (versionName != null && versionName.length() > 0) {
				return versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 退出程序
	 */
	public static void exitApp(Activity activity) {
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		System.gc();
	}

	/**
	 * Time of the last press that showed the toast, in milliseconds; it starts at 0, so the first
	 * press always counts as more than 2000 ms ago.
	 */
	static long lastBackPressTime;

	/**
	 * 按两次返回退出当前程序
	 */
	public static void exitOnDoubleBack(Activity activity) {
		// True when more than 2000 ms have passed since the recorded press. Example: a press at
		// t=10000 shows the toast and records 10000; a press at 11500 exits, while one at 12500
		// shows the toast again and records 12500.
		boolean isBackPressed = System.currentTimeMillis() - lastBackPressTime > 2000;
		if (isBackPressed) {
			Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		} else {
			DeviceUtil.exitApp(activity);
		}
		if (isBackPressed) {
			lastBackPressTime = System.currentTimeMillis();
		}
	}

	/**
	 * 是否是大屏分辨率
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLargeScreen(Context context) {
		boolean result = false;
		// isLayoutSizeAtLeast is called by reflection only from Honeycomb on and is true only for
		// extra-large layouts; older versions and reflection failures give false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Configuration configuration = context.getResources()
					.getConfiguration();
			Method method;
			try {
				method = configuration.getClass().getMethod(
						"isLayoutSizeAtLeast", Integer.TYPE);
				result = (Boolean) method.invoke(configuration,
						Configuration.SCREENLAYOUT_SIZE_XLARGE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
