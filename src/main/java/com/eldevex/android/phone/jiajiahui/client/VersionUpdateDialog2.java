/*
 * Upgrade prompt shown from the welcome screen. The positive button downloads the APK from
 * upgradeUrl, or shows VersionErrorDialog when that address is empty. The neutral button either
 * continues to IndexTabActivity or exits the app, depending on openHomeOnBack.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Context;
import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.util.ApkDownloader;
import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class VersionUpdateDialog2 extends MessageDialog {

	final WelcomeActivity activity;
	private final String upgradeUrl;
	
	/**
	 * Compared case-insensitively with "1": a "1" lets the user skip the upgrade and reach the
	 * main tabs, and any other value exits the app. It must be non-null, since onNeutral calls a
	 * method on it.
	 */
	private final String openHomeOnBack;
	
	VersionUpdateDialog2(WelcomeActivity welcomeActivity, Context context, String title, String message,
			String[] buttons, String url, String homeOnBack) {
		super(context, title, message, buttons, null);
		this.activity = welcomeActivity;
		this.upgradeUrl = url;
		openHomeOnBack = homeOnBack;
	}

	@Override
	public final void onPositive() {
		// An empty or missing address cannot be downloaded, so the error dialog is shown instead
		// and its button closes the welcome screen.
		if(StringUtil.isEmpty(upgradeUrl))
			new VersionErrorDialog(this, activity, "错误提示", "版本升级地址有误", new String[]{"确定"});
		else
			new ApkDownloader(activity, upgradeUrl).startDownload("版本升级");
	}

	@Override
	public final void onNeutral() {
		if(openHomeOnBack.equalsIgnoreCase("1")) {
			Intent mainIntent = new Intent(activity,
					IndexTabActivity.class);
			activity.startActivity(mainIntent);

			activity.finish();
			System.gc();
		} else { 
			DeviceUtil.exitApp(activity);
			System.gc();
		}
	}

}
