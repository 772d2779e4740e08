/*
 * Builds the RequestParams for one call. It gathers the user account, session id and package name,
 * and assembles an AppInfo XML block describing the platform, app version, device and screen. Both
 * AppInfo and the caller's parameters are encrypted with the given key before they go into the
 * result, which ApiClient then posts as form fields.
 */
package com.eldevex.android.phone.jiajiahui.client.net;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.config.AppConfig;
import com.eldevex.android.phone.jiajiahui.client.config.ClientConfig;
import com.eldevex.android.phone.jiajiahui.client.crypto.AesCipher;
import com.eldevex.android.phone.jiajiahui.client.util.DeviceIdentity;
import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

/**
 * 生成请求服务端所需参数的工厂类
 * 
 */
public final class RequestFactory {
	protected static String sessionKey = "";
	protected static String appVersion = "";
	protected static String deviceTag = "";

	/**
	 * context must be an Activity whose application is a MyApplication, or the casts throw
	 * ClassCastException.
	 */
	public static RequestParams createRequestParams(Context context, String route,
			String params, String encryptKey) {
		RequestParams result = new RequestParams();
		result.routeName = route;
		result.userAccount = ((MyApplication) ((Activity) context).getApplication()).getUserAccount();

		// The new object is not kept. It is built with the context before getDeviceKey is read
		// below.
		new DeviceIdentity(context);

		String[] platformInfo;
		if (AppConfig.getInstance().platformInfo != null) {
			platformInfo = AppConfig.getInstance().platformInfo;
		} else {
			// A large screen gives {"Android Pad", "6"} and any other gives {"Android Phone",
			// "5"}. Only element 0, the name, goes into the XML.
			boolean largeScreen = DeviceUtil.isLargeScreen(context);
			platformInfo = new String[] {
					largeScreen ? ClientConfig.platformNames[1]
							: ClientConfig.platformNames[0],
					largeScreen ? ClientConfig.platformCodes[1]
							: ClientConfig.platformCodes[0] };
		}
		// Resolution takes its width from DeviceUtil and its height from the default display, for
		// example "720*1280".
		StringBuilder builder = new StringBuilder();
		builder.append("<AppInfo>").append("<PlatformType>")
				.append(platformInfo[0])
				.append("</PlatformType>")
				.append("<PlatformVer>")
				.append(Build.VERSION.SDK)
				.append("</PlatformVer>")
				.append("<AppVer>")
				.append(DeviceUtil.getVersionName(context))
				.append("</AppVer>")
				.append("<OS>").append("Android").append("</OS>")
				.append("<DeviceID>").append(DeviceIdentity.getDeviceKey().toString())
				.append("</DeviceID>").append("<DeviceType>")
				.append(Build.MODEL).append("</DeviceType>")
				.append("<Resolution>")
				.append(DeviceUtil.getScreenWidth(context)).append("*")
				.append(((WindowManager) context.getSystemService("window"))
						.getDefaultDisplay().getHeight())
				.append("</Resolution>").append("</AppInfo>");

		result.appInfo = AesCipher.encrypt(builder.toString(), encryptKey);

		result.sessionId = UiHelper.getSessionId((Activity) context);
		result.appName = context.getPackageName();
		// Empty or null params are sent as "" rather than encrypted. Otherwise they use the same
		// key as AppInfo.
		result.parameters = StringUtil.isEmpty(params) ? "" : AesCipher.encrypt(
				params, encryptKey);
		result.encryptKey = encryptKey;
		return result;
	}
}
