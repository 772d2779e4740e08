/*
 * A MessageDialog whose positive button downloads an APK from the upgrade URL given at
 * construction, or shows an error dialog when that URL is empty.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Context;

import com.eldevex.android.phone.jiajiahui.client.util.ApkDownloader;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class VersionUpdateDialog extends MessageDialog
{

	private final String upgradeUrl;
	final MoreActivity activity;

	VersionUpdateDialog(MoreActivity moreactivity, Context context, String title, String message, String[] buttons, String url)
	{
		super(context, title, message, buttons, null);
		// The MoreActivity is stored apart from context because both the downloader and the error
		// dialog are built on the activity.
		activity = moreactivity;
		upgradeUrl = url;
	}

	@Override
	public final void onPositive()
	{
		if (StringUtil.isEmpty(upgradeUrl))
		{
			new MessageDialog(activity, "错误提示", "版本升级地址有误");
		} else
		{
			(new ApkDownloader(activity, upgradeUrl)).startDownload("版本升级");
		}
	}
}
