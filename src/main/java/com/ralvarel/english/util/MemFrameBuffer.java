/*
 * Holds one ARGB bitmap with a canvas bound to it and one reusable paint. Callers draw through
 * getCanvas with getPaint, then copy the whole bitmap onto a view's canvas with draw.
 */
package com.ralvarel.english.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * An off-screen bitmap with its canvas and the paint to draw ink with.
 */
public class MemFrameBuffer {
	private Bitmap bitmap;
	private Canvas canvas;
	private final Paint paint = new Paint();

	public MemFrameBuffer(int width, int height) {
		resize(width, height);
	}

	public void resize(int width, int height) {
		// Each side is at least 1 pixel, so (0, 300) gives 1x300. Resizing starts a new, empty
		// bitmap.
		bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	public int width() {
		return bitmap.getWidth();
	}

	public int height() {
		return bitmap.getHeight();
	}

	public Paint getPaint() {
		return paint;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void clear() {
		bitmap.eraseColor(Color.TRANSPARENT);
	}

	public void draw(Canvas target) {
		target.drawBitmap(bitmap, 0, 0, null);
	}
}
