package com.lejia.client.android;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Stand-in for the scanner library's camera-error dialog listener: pressing the button or
 * cancelling the dialog finishes the activity.
 */
public final class ErrorDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	private final Activity activity;

	public ErrorDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
