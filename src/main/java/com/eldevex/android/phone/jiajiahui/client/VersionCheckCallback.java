/*
 * Handles an update check started from MoreActivity by reading IsNewVersion. An empty value only
 * closes the loading dialog, and "true" reports that the app is already current. Any other value
 * parses the version info and offers an upgrade dialog unless updateLevelId is empty or "3".
 */
package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.model.AppNewVersionInfo;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class VersionCheckCallback implements RequestCallback{

	final MoreActivity activity;

	VersionCheckCallback(MoreActivity moreActivity) {
		activity = moreActivity;
	}

	@Override
	public final void onSuccess(String response) {
		String isNewVersion = StringUtil.getXmlValue(response, "IsNewVersion");
		// The loading dialog is closed on every success branch, always before any toast or upgrade
		// dialog appears.
		if (StringUtil.isEmpty(isNewVersion))
			activity.loadingDialog.dismiss();
		else
		if (isNewVersion.equals("true")) {
			activity.loadingDialog.dismiss();
			UiHelper.showToast(activity, "您当前已经是最新版本");
		} else {
			AppNewVersionInfo versionInfo = XmlResponseParser.parseAppNewVersionInfo(response);
			String upgradeType = versionInfo.updateLevelId;
			activity.loadingDialog.dismiss();
			// updateLevelId is dereferenced before the emptiness test. A value of "3" or an empty
			// string ends the check without showing any dialog.
			if (!upgradeType.equalsIgnoreCase("3") && !StringUtil.isEmpty(upgradeType))
				MoreActivity.showUpgradeDialog(activity, versionInfo);
		} 
	}

	@Override
	public final void onError(String errorType, String errorMessage) {
		activity.loadingDialog.dismiss();
		if (errorType.equals("NETWORK_ERROR"))
			UiHelper.showToast(activity, "您的网络出错啦");
		else {
			new MessageDialog(activity, "错误提示", errorMessage);
		}
	}
}
