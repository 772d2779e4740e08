/*
 * Turns DownloadTask's message codes into UI work: 1 shows downloadedSize, 4 sets the maximum from
 * totalSize, 2 opens apkPath with the package-archive MIME type, and 3 shows msg.obj as an error.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.io.File;

final class DownloadHandler extends Handler {

	DownloadHandler(ApkDownloader owner) {
		this.owner = owner;
	}

	final ApkDownloader owner;

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 进度
		case 1:
			owner.progressDialog.dialog.setProgress(owner.downloadedSize);
			break;
		// 下载完成
		case 2:
			File file = new File(owner.apkPath);
			// If no file exists at apkPath, the completion message is ignored and the activity is
			// not finished.
			if (!file.exists()) {
				break;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			owner.activity.startActivity(i);
			owner.activity.finish();
			System.gc();
			break;
		// 异常
		case 3:
			String error = (String) msg.obj;
			new MessageDialog(owner.activity, "错误提示", error);
			break;
		// 总文件大小
		case 4:
			owner.progressDialog.dialog.setMax((int) owner.totalSize);
			break;
		}
	}

}
