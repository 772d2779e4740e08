/*
 * Starts the app with AppRun.home and prints the class and texts of the activity it settles on. It
 * then draws that window's decor view into an ARGB bitmap and writes it out as PNG. Native
 * graphics mode is what gives the drawing real pixels.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start in its host: mvn test -Dtest=Launch. Prints the texts of the screen the app
 * settles on and saves a picture of it as target/start.png. A launcher, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void run() throws Exception {
		Activity shown = AppRun.home();
		System.out.println("== " + shown.getClass().getSimpleName());
		for (String text : AppRun.texts(shown)) {
			System.out.println(text);
		}
		View decor = shown.getWindow().getDecorView();
		// Uses the decor view's laid-out size; a zero width or height would make createBitmap
		// throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, so a target directory must
		// exist there.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
