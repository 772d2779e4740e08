package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu map SDK's BMapManager: keeps the key and listener given to init() and
 * tells the listener, on the main thread, permission state 0 for a non-empty key (-1 for an empty
 * one). There is no network check, so onGetNetworkState is never called.
 */
public class BMapManager {
	private final Context context;
	private String key;
	private MKGeneralListener listener;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		this.listener = listener;
		final boolean keyOk = key != null && key.length() > 0;
		if (listener != null) {
			final MKGeneralListener target = listener;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					target.onGetPermissionState(keyOk ? 0 : -1);
				}
			});
		}
		return keyOk;
	}
}
