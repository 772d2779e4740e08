/*
 * Background body of ApkDownloader. It sends an HTTP GET for downloadUrl, publishes the content
 * length, then streams the body into apkPath in 1024-byte chunks, posting progress and completion
 * codes to owner.handler. URL and I/O failures become code 3 messages that carry the text for the
 * error dialog.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadTask implements Runnable {

	DownloadTask(ApkDownloader owner) {
		this.owner = owner;
	}

	final ApkDownloader owner;

	@Override
	public final void run() {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet get = new HttpGet(owner.downloadUrl);
			HttpResponse response = httpClient.execute(get);
			HttpEntity entity = response.getEntity();
			// getContentLength is negative when the length is unknown; code 4 makes the handler
			// take the dialog maximum from it.
			owner.totalSize = entity.getContentLength();
			owner.handler.sendEmptyMessage(4);

			InputStream is = entity.getContent();
			File file = new File(owner.saveDir);
			// 判断文件目录是否存在
			if (!file.exists()) {
				file.mkdir();
			}
			String apkFile = owner.apkPath;
			File oldFile = new File(apkFile);
			if (oldFile.isFile() && oldFile.exists()) {
				oldFile.delete();
			}
			File tmpFile = new File(apkFile);
			FileOutputStream fos = new FileOutputStream(tmpFile);

			try {
				owner.downloadedSize = 0;
				int ch;
				byte[] buffer = new byte[1024];
				// Each pass reads up to 1024 bytes and sends code 1 before writing. A read of 0 or
				// less sends code 2 and ends the loop; the loop also ends after a write once
				// cancelled is set, and then no code 2 is sent.
				do {
					ch = is.read(buffer);
					// 不断变更进度
					owner.downloadedSize += ch;
					owner.handler.sendEmptyMessage(1);
					if (ch <= 0) {
						// 下载完成
						owner.handler.sendEmptyMessage(2);
						break;
					}
					fos.write(buffer, 0, ch);
				} while (!owner.cancelled);
			} finally {
				fos.close();
				is.close();
				httpClient.getConnectionManager().shutdown();
			}
		} catch (MalformedURLException e) {
			Message msg = owner.handler.obtainMessage(3);
			msg.obj = "下载地址出错";
			msg.sendToTarget();
		} catch (IOException e) {
			Message msg = owner.handler.obtainMessage(3);
			msg.obj = "主机名不识别";
			msg.sendToTarget();
		}
	}

}
