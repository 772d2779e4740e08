/*
 * Renders a view into a new bitmap by measuring and laying the view out itself, so a view that was
 * never shown can still become an image.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapUtil {

	/**
	 * 把View画成图片(地图弹出框用). The view is measured at its natural size, so it need not be
	 * attached.
	 */
	public static Bitmap viewToBitmap(View view) {
		// An UNSPECIFIED spec of size 0 lets the view report the size it wants. If the view
		// measures 0 wide or 0 high, createBitmap throws IllegalArgumentException.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
