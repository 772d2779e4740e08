package com.lejia.client.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.eldevex.android.phone.jiajiahui.client.CaptureActivity;
import com.eldevex.android.phone.jiajiahui.client.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.lejia.client.android.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the scanner library's capture handler, written from CaptureActivity's calls. On the
 * main thread it drives the scan: it starts the camera preview and a decode thread, asks the camera
 * for frames, which the decode thread reads with zxing's MultiFormatReader (with the given hints;
 * every format when the hints name none), and hands a read code to
 * CaptureActivity.handleDecode(Result, Bitmap, float). Messages (ids from the app's R.id):
 * restart_preview scans again after a result, decode_succeeded (obj Result, optional bitmap and
 * scale in the data bundle) and decode_failed come from the decode thread, return_scan_result (obj
 * Intent) sets RESULT_OK and finishes, launch_product_query (obj URL String) opens the URL.
 */
public final class CaptureHandler extends Handler {
	private static final String TAG = "CaptureHandler";
	static final String BARCODE_BITMAP = "barcode_bitmap";
	static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";
	/**
	 * The decode thread waits this long after a frame without a code, like a camera's frame rate.
	 */
	private static final long FRAME_INTERVAL_MS = 100L;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final HandlerThread decodeThread;
	private final DecodeHandler decodeHandler;
	private State state;

	public CaptureHandler(CaptureActivity activity, Map<?, ?> decodeHints, String characterSet, CameraManager cameraManager) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.cameraManager = cameraManager;

		// With no POSSIBLE_FORMATS hint, MultiFormatReader tries every format it knows; the zxing
		// Android client's decode thread instead fills in the formats enabled in its saved
		// preferences.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeHints != null) {
			for (Map.Entry<?, ?> hint : decodeHints.entrySet()) {
				if (hint.getKey() instanceof DecodeHintType && hint.getValue() != null) {
					hints.put((DecodeHintType) hint.getKey(), hint.getValue());
				}
			}
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		final ViewfinderView viewfinderView = activity.getViewfinderView();
		if (viewfinderView != null) {
			hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
				@Override
				public void foundPossibleResultPoint(ResultPoint point) {
					viewfinderView.addPossibleResultPoint(point);
				}
			});
		}

		decodeThread = new HandlerThread("CaptureHandler-decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, cameraManager, hints);

		state = State.SUCCESS;
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void handleMessage(Message message) {
		int what = message.what;
		if (what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (what == R.id.decode_succeeded) {
			state = State.SUCCESS;
			Bitmap barcode = null;
			float scaleFactor = 1.0F;
			Bundle bundle = message.peekData();
			if (bundle != null) {
				barcode = (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
				scaleFactor = bundle.getFloat(BARCODE_SCALED_FACTOR, 1.0F);
			}
			activity.handleDecode((Result) message.obj, barcode, scaleFactor);
		} else if (what == R.id.decode_failed) {
			// no code in that frame: ask for the next one
			if (state == State.PREVIEW) {
				// Only a handler still in PREVIEW asks again, so a failure that arrives after a
				// result or after quitSynchronously is dropped; the zxing Android client's handler
				// sets PREVIEW and always asks.
				cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
			}
		} else if (what == R.id.return_scan_result) {
			activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
			activity.finish();
		} else if (what == R.id.launch_product_query) {
			String url = (String) message.obj;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.w(TAG, "Nothing available to handle " + intent);
			}
		}
	}

	/**
	 * Stops the preview and the decode thread, waits (briefly) for the thread to end, and drops any
	 * result still queued.
	 */
	public void quitSynchronously() {
		state = State.DONE;
		cameraManager.stopPreview();
		decodeHandler.running = false;
		Message.obtain(decodeHandler, R.id.quit).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
			activity.drawViewfinder();
		}
	}

	/**
	 * Runs on the decode thread: reads each frame it is given and reports to the CaptureHandler.
	 */
	private static final class DecodeHandler extends Handler {
		private final CaptureHandler captureHandler;
		private final CameraManager cameraManager;
		private final MultiFormatReader reader = new MultiFormatReader();
		volatile boolean running = true;

		DecodeHandler(Looper looper, CaptureHandler captureHandler, CameraManager cameraManager, Map<DecodeHintType, Object> hints) {
			super(looper);
			this.captureHandler = captureHandler;
			this.cameraManager = cameraManager;
			reader.setHints(hints);
		}

		@Override
		public void handleMessage(Message message) {
			if (message.what == R.id.quit) {
				running = false;
				Looper.myLooper().quit();
			} else if (message.what == R.id.decode && running) {
				decode((Bitmap) message.obj);
			}
		}

		private void decode(Bitmap frame) {
			Result result = null;
			// The whole frame is read here, while the zxing Android client crops the camera data
			// to the framing rectangle before decoding.
			LuminanceSource source = cameraManager.buildLuminanceSource(frame);
			try {
				result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException e) {
				// no code in this frame
			} finally {
				reader.reset();
			}
			if (!running) {
				return;
			}
			if (result != null) {
				Message message = Message.obtain(captureHandler, R.id.decode_succeeded, result);
				Bundle bundle = new Bundle();
				// a copy, because the activity draws the result points onto it
				bundle.putParcelable(BARCODE_BITMAP, frame.copy(Bitmap.Config.ARGB_8888, true));
				// Always 1.0 here because the full-size frame is passed; the zxing Android client
				// passes a half-size thumbnail and its ratio to the cropped frame.
				bundle.putFloat(BARCODE_SCALED_FACTOR, 1.0F);
				message.setData(bundle);
				message.sendToTarget();
			} else {
				try {
					Thread.sleep(FRAME_INTERVAL_MS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
				if (running) {
					Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
				}
			}
		}
	}
}
