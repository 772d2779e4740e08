/*
 * Handles the server reply to a feedback submission from MoreFeedBackActivity. It first closes the
 * activity's loading dialog, then reads the IsSendOK element. A "true" value shows a success toast
 * and finishes the screen; any other non-empty value shows a failure toast that asks the user to
 * resubmit.
 */
package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class FeedbackCallback implements RequestCallback{

	final MoreFeedBackActivity activity;

	FeedbackCallback(MoreFeedBackActivity moreFeedBackActivity) {
		activity = moreFeedBackActivity;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		String isSendOK = StringUtil.getXmlValue(response, "IsSendOK");
		// An absent or empty IsSendOK leaves the screen open and shows no message at all.
		if (StringUtil.isEmpty(isSendOK))
			return;
		if (isSendOK.equals("true")) {
			UiHelper.showToast(activity, "您的意见罚反馈成功");
			activity.finish();
			System.gc();
		} else {
			UiHelper.showToast(activity, "您的意见罚反馈失败,请尝试重新提交");
		}
	}

	@Override
	public final void onError(String errorType, String errorMessage) {
		activity.loadingDialog.dismiss();
		// Network errors get a short toast, while every other error type shows the server's
		// message in a dialog.
		if (errorType.equals("NETWORK_ERROR"))
			UiHelper.showToast(activity, "您的网络出错啦");
		else {
			new MessageDialog(activity, "错误提示", errorMessage);
		}
	}
}
