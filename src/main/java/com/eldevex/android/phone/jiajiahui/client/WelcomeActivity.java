/*
 * Starts the app. With no network it marks the app offline and goes straight to IndexTabActivity.
 * Otherwise it sends the CTR_Init request, whose reply WelcomeInitCallback handles.
 * showUpdateDialog builds the upgrade prompt from the returned version details, and pressing back
 * exits the app.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.config.AppConfig;
import com.eldevex.android.phone.jiajiahui.client.model.CatalogItem;
import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.NetworkUtils;

public class WelcomeActivity extends Activity {

	/**
	 * checkUpdate:初始化请求
	 */
	final void checkUpdate() {
		// 发送初始化请求
		RequestManager.sendRequest(
				this, 
				"CTR_Init", 
				"", 
				new WelcomeInitCallback(this));
	}

	/**
	 * showUpdateDialog:弹出版本升级对话框
	 */
	static void showUpdateDialog(WelcomeActivity activity, String upgradeType,
			CatalogItem versionInfo) {
		// Upgrade type "1", compared ignoring case, offers 取消 as the second button; any other
		// value offers 退出 instead.
		String[] buttons = { "升级",
				upgradeType.equalsIgnoreCase("1") ? "取消" : "退出" };
		String message = new StringBuilder(String.valueOf(activity
				.getResources().getString(R.string.app_name)))
				.append(" 发布新版本啦\n版本号：").append(versionInfo.getUpdateAppVer())
				.append("\n发布时间：").append(versionInfo.getReleaseTime())
				.append("\n更新说明：").append(versionInfo.getVerChangeInfo())
				.toString();
		String downloadUrl = versionInfo.getUpdateDownloadUrl();
		new VersionUpdateDialog2(activity, activity, "版本升级", message, buttons,
				downloadUrl, upgradeType);
	}

	/**
	 * onBackPressed：返回事件处理
	 */
	@Override
	public void onBackPressed() {
		// exitApp runs before the default back handling finishes this screen.
		DeviceUtil.exitApp(this);
		super.onBackPressed();
	}

	/**
	 * onCreate:初始化页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_welcome);
		// 检查网络连接
		if (!NetworkUtils.isNetworkAvailable(this)) {
			// The offline flag is set before IndexTabActivity starts, and this screen finishes so
			// back cannot return to it.
			AppConfig.getInstance().offline = true;
			Intent intent = new Intent(this, IndexTabActivity.class);
			startActivity(intent);
			finish();
		} else {
			checkUpdate();
		}
	}

}
