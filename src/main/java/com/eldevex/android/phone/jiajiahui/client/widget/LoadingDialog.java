/*
 * Wraps a horizontal-style ProgressDialog and forwards its cancel event to an empty onCancel()
 * that subclasses override.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 带进度条的加载框，取消时调用onCancel
 * 
 */
public class LoadingDialog implements DialogInterface.OnCancelListener {
	public ProgressDialog dialog;

	/**
	 * The Boolean arguments are unboxed, so passing null for any of them throws
	 * NullPointerException.
	 */
	public LoadingDialog(Context context, String tip, Boolean cancelable,
			Boolean cancelOnTouchOutside, Boolean indeterminate) {
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage(tip);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		dialog.setIndeterminate(indeterminate);
		dialog.setOnCancelListener(this);
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		onCancel();
	}

	/**
	 * This runs only when the dialog is cancelled (by the back key, or by an outside touch when
	 * that is allowed), not when it is dismissed.
	 */
	public void onCancel() {
	}
}
