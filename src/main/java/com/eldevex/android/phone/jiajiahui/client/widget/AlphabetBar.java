/*
 * Draws 27 labels, each in an equal slice of the bar's height. Each touch's y is mapped to one of
 * the labels, and that label is passed to the listener on every touch event.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条: "热" then A-Z drawn top to bottom. Touching or sliding reports the letter under
 * the finger.
 */
final class AlphabetBar extends View {
	private static final String LETTERS = "热ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private final LetterSelectListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	AlphabetBar(Context context, LetterSelectListener letterSelectListener) {
		super(context);
		this.listener = letterSelectListener;
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text size is 12 sp converted to pixels.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each baseline sits half a text size below the middle of its cell. With 30 px cells and
		// 18 px text, label 1 lands at 30 + 24 = 54.
		float cell = (float) getHeight() / LETTERS.length();
		for (int i = 0; i < LETTERS.length(); i++)
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f,
					cell * i + (cell + paint.getTextSize()) / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The float y is scaled to 27 slices. With a height of 540 and y at 150, this gives 7.5,
		// which truncates to 7, the label "G".
		int i = (int) (event.getY() * LETTERS.length() / getHeight());
		// The index is clamped, so a slide past either end still picks the first or the last
		// label.
		i = Math.max(0, Math.min(i, LETTERS.length() - 1));
		listener.onLetterSelected(LETTERS.substring(i, i + 1));
		// Returning true keeps move and up events coming, so a slide reports each letter the
		// finger passes.
		return true;
	}
}
