/*
 * Downloads a file from a URL into external storage and hands it to the installer. startDownload
 * shows a DownloadDialog and runs DownloadTask on a new thread; the task fills totalSize and
 * downloadedSize, writes to apkPath and posts codes to DownloadHandler, which updates the dialog
 * or opens the file. The dialog's cancel sets cancelled, which stops the read loop.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;

import com.eldevex.android.phone.jiajiahui.client.widget.LoadingDialog;

import java.io.File;

/**
 * 下载APK的工具类
 * 
 * 
 */
public final class ApkDownloader {

	LoadingDialog progressDialog;

	Activity activity;
	String downloadUrl;
	String apkPath;
	int downloadedSize;
	long totalSize;
	String saveDir;

	boolean cancelled = false;

	public ApkDownloader(Activity activity, String downloadUrl) {
		this.activity = activity;
		this.downloadUrl = downloadUrl;
		saveDir = "";
		// saveDir stays empty when storage is not mounted or the directory cannot be created.
		if (Environment.getExternalStorageState().equals("mounted")) {
			File dir = new File(Environment.getExternalStorageDirectory(),
					activity.getPackageName());
			if (!dir.exists()) {
				// 创建目录
				boolean result = dir.mkdirs();
				if (result) {
					saveDir = dir.getAbsolutePath();
				}
			} else {
				saveDir = dir.toString();
			}
		}
		if (!StringUtil.isEmpty(downloadUrl)) {
			// The file name is the text after the last slash, e.g. "a/b/app.apk" gives "app.apk";
			// apkPath stays null when downloadUrl is empty.
			String fileName = downloadUrl.substring(downloadUrl
					.lastIndexOf("/") + 1);
			apkPath = saveDir + "/" + fileName;
		}
	}

	Handler handler = new DownloadHandler(this);

	/**
	 * 开始下载并等待加载框进度
	 */
	public final void startDownload(String tip) {
		progressDialog = new DownloadDialog(this, activity, tip, false, true,
				true);
		progressDialog.dialog.show();
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	private Runnable downloadTask = new DownloadTask(this);

	private Thread downloadThread;

}
