/*
 * A progress dialog with a fixed loading message. The back key cannot cancel it, so the calling
 * code must dismiss it.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求网络时显示的加载框
 * 
 */
public class LoadingDialog2 extends ProgressDialog {

	public LoadingDialog2(Context context) {
		super(context);
		setMessage("正在加载...");
		setCancelable(false);
	}
}
