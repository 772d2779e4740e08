package com.lejia.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.lejia.client.android.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the scanner library's ViewfinderView: drawn over the preview, it darkens everything
 * outside the scan frame (the CameraManager's framing view, or a centred square before one is
 * laid out), outlines the frame and marks the possible result points the decoder reports; after a
 * scan it shows the result bitmap in the frame until drawViewfinder() clears it.
 */
public final class ViewfinderView extends View {
	private static final int MASK_COLOR = 0x60000000;
	private static final int RESULT_COLOR = 0xB0000000;
	private static final int FRAME_COLOR = 0xFF00C853;
	private static final int POINT_COLOR = 0xC0FFBD21;
	private static final int MAX_POINTS = 20;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	private CameraManager cameraManager;
	private Bitmap resultBitmap;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	/**
	 * Back to the live viewfinder: drops the result bitmap and the old points.
	 */
	public void drawViewfinder() {
		resultBitmap = null;
		synchronized (possibleResultPoints) {
			possibleResultPoints.clear();
		}
		invalidate();
	}

	/**
	 * Shows bitmap, the frame a code was read from, inside the scan frame.
	 */
	public void drawResultBitmap(Bitmap bitmap) {
		resultBitmap = bitmap;
		invalidate();
	}

	/**
	 * A point the decoder found, in frame coordinates; may be called from any thread.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possibleResultPoints) {
			possibleResultPoints.add(point);
			if (possibleResultPoints.size() > MAX_POINTS) {
				possibleResultPoints.remove(0);
			}
		}
		postInvalidate();
	}

	private Rect frameRect() {
		Rect rect = cameraManager == null ? null : cameraManager.getFramingRect();
		if (rect != null) {
			int[] location = new int[2];
			getLocationInWindow(location);
			rect.offset(-location[0], -location[1]);
			return rect;
		}
		// The zxing Android client's view draws nothing until the camera reports a framing
		// rectangle; this one falls back to a centred square of 64% of the shorter side, e.g. 691
		// pixels at (194, 614) on a 1080 x 1920 view.
		int side = (int) (Math.min(getWidth(), getHeight()) * 0.64);
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect frame = frameRect();
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(resultBitmap != null ? RESULT_COLOR : MASK_COLOR);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		if (resultBitmap != null) {
			canvas.drawBitmap(resultBitmap, null, frame, paint);
			return;
		}
		// No scanning line is drawn and no timed redraw is posted, unlike the zxing Android
		// client's view; only the invalidate calls above redraw it.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4F);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(frame, paint);

		Point frameSize = cameraManager == null ? null : cameraManager.getFrameSize();
		if (frameSize == null || frameSize.x == 0 || frameSize.y == 0) {
			return;
		}
		float scaleX = frame.width() / (float) frameSize.x;
		float scaleY = frame.height() / (float) frameSize.y;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(POINT_COLOR);
		synchronized (possibleResultPoints) {
			for (ResultPoint point : possibleResultPoints) {
				canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 6F, paint);
			}
		}
	}
}
