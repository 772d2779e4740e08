/*
 * Progress dialog for ApkDownloader. Its cancel sets owner.cancelled, which DownloadTask checks
 * after each written chunk so that it stops, and then finishes the owning activity.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import android.content.Context;

import com.eldevex.android.phone.jiajiahui.client.widget.LoadingDialog;

final class DownloadDialog extends LoadingDialog {

	DownloadDialog(ApkDownloader owner, Context context, String tip,
			Boolean canceled, Boolean touchCancel, Boolean indeterminate) {
		super(context, tip, canceled, touchCancel, indeterminate);
		this.owner = owner;
	}

	final ApkDownloader owner;

	@Override
	public final void onCancel() {
		// 停止下载
		owner.cancelled = true;
		// 退出当前Activity
		owner.activity.finish();
		System.gc();
	}

}
