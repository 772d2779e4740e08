package com.lejia.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the scanner library's CameraManager. There is no camera device: the preview frames
 * are the image file named by the system property jiajiahui.camera.image (read when a frame is
 * requested, decoded with BitmapFactory and kept until the file changes); with no such property or
 * file there is no frame. Opening always succeeds. The torch is only a state that follows the
 * calls; it goes off when the driver closes.
 */
public final class CameraManager {
	public static final String IMAGE_PROPERTY = "jiajiahui.camera.image";

	/**
	 * Frames are scaled down until their longer side is at most this many pixels.
	 */
	private static final int MAX_FRAME_SIDE = 2048;

	private final Context context;
	private View framingView;
	private boolean open;
	private boolean previewing;
	private boolean torchOn;
	private boolean torchOnWhenOpened;

	private String framePath;
	private long frameModified;
	private long frameLength;
	private Bitmap frame;

	public CameraManager(Context context) {
		this.context = context;
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		// The holder is ignored and no camera is opened, so this never throws; the zxing Android
		// client's manager opens the device camera here and throws IOException when it cannot.
		open = true;
		if (torchOnWhenOpened) {
			torchOn = true;
			torchOnWhenOpened = false;
		}
	}

	public synchronized void closeDriver() {
		previewing = false;
		open = false;
		torchOn = false;
	}

	public synchronized boolean isOpen() {
		return open;
	}

	/**
	 * Whether the camera is open and can be used (for the torch).
	 */
	public synchronized boolean isAvailable() {
		return open;
	}

	public synchronized void startPreview() {
		if (open) {
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		previewing = false;
	}

	public synchronized boolean isTorchOn() {
		return torchOn;
	}

	/**
	 * Switches the torch of an open camera; ignored while it is closed.
	 */
	public synchronized void setTorch(boolean on) {
		if (open) {
			torchOn = on;
		}
	}

	/**
	 * Turns the torch back on: at once if the camera is open, else when openDriver runs.
	 */
	public synchronized void restoreTorch() {
		if (open) {
			torchOn = true;
		} else {
			torchOnWhenOpened = true;
		}
	}

	/**
	 * Returns 0 when the torch was switched (the caller then rebuilds its decode handler, as after a
	 * preview restart), -1 when the camera is not open.
	 */
	public int turnOnTorch(SurfaceHolder holder) {
		return switchTorch(true);
	}

	public int turnOffTorch(SurfaceHolder holder) {
		return switchTorch(false);
	}

	private synchronized int switchTorch(boolean on) {
		if (!open) {
			return -1;
		}
		torchOn = on;
		return 0;
	}

	/**
	 * The on-screen view that marks the scan frame.
	 */
	public synchronized void setFramingView(View view) {
		this.framingView = view;
	}

	/**
	 * The framing view's rectangle in window coordinates, or null before it is laid out.
	 */
	public Rect getFramingRect() {
		View view;
		synchronized (this) {
			view = framingView;
		}
		if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
			return null;
		}
		int[] location = new int[2];
		view.getLocationInWindow(location);
		return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
	}

	/**
	 * Hands the next preview frame (a Bitmap) to handler as message what, if the preview is running
	 * and there is a frame.
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		Bitmap next;
		synchronized (this) {
			if (!previewing) {
				return;
			}
			// The frame is read synchronously while this lock is held, whereas the zxing Android
			// client's manager asks the camera for one preview callback that arrives later.
			next = readFrame();
		}
		if (next != null && handler != null) {
			handler.obtainMessage(what, next).sendToTarget();
		}
	}

	/**
	 * The size of the last frame handed out, or null if there was none.
	 */
	public synchronized Point getFrameSize() {
		return frame == null ? null : new Point(frame.getWidth(), frame.getHeight());
	}

	/**
	 * The frame's pixels as a zxing luminance source.
	 */
	public LuminanceSource buildLuminanceSource(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		return new RGBLuminanceSource(width, height, pixels);
	}

	private Bitmap readFrame() {
		String path = System.getProperty(IMAGE_PROPERTY);
		if (path == null || path.length() == 0) {
			return null;
		}
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		long modified = file.lastModified();
		long length = file.length();
		if (frame != null && path.equals(framePath) && modified == frameModified && length == frameLength) {
			return frame;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_FRAME_SIDE) {
			options.inSampleSize *= 2;
		}
		Bitmap decoded = BitmapFactory.decodeFile(path, options);
		if (decoded == null) {
			return null;
		}
		frame = decoded;
		framePath = path;
		frameModified = modified;
		frameLength = length;
		return frame;
	}
}
