package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.model.AppNewVersionInfo;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

/**
 * Handles the version-check reply started from MoreActivity.
 */
final class VersionCheckCallback implements RequestCallback{

	final MoreActivity activity;

	VersionCheckCallback(MoreActivity moreActivity) {
		activity = moreActivity;
	}

	@Override
	public final void onSuccess(String s) {
		// An IsNewVersion of "true" means the app is already current, so no dialog is needed.
		// Empty or missing only dismisses the loading dialog, with no message.
		String s1 = StringUtil.getXmlValue(s, "IsNewVersion");
		if (StringUtil.isEmpty(s1))
			activity.loadingDialog.dismiss();
		else
		if (s1.equals("true")) {
			activity.loadingDialog.dismiss();
			UiHelper.showToast(activity, "您当前已经是最新版本");
		} else {
			AppNewVersionInfo s2 = XmlResponseParser.parseAppNewVersionInfo(s);
			String s3 = s2.updateLevelId;
			activity.loadingDialog.dismiss();
			// Upgrade type "3" and an empty type both skip the update dialog.
			if (!s3.equalsIgnoreCase("3") && !StringUtil.isEmpty(s3))
				MoreActivity.showUpgradeDialog(activity, s2);
		} 
	}

	@Override
	public final void onError(String s, String s1) {
		activity.loadingDialog.dismiss();
		// Network errors get a short toast. Every other error shows the server message in a
		// dialog.
		if (s.equals("NETWORK_ERROR"))
			UiHelper.showToast(activity, "您的网络出错啦");
		else {
			new MessageDialog(activity, "错误提示", s1);
		}
	}
}
