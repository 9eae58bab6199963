/*
 * Draws the source through a clamped bitmap shader into a same-size bitmap, so only the rounded
 * rectangle keeps pixels.
 */
package com.ralvarel.english.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation: rounds the image's corners (radius px) inside a margin (px).
 */
public class RoundedTransformation implements Transformation {
	private final int radius;
	private final int margin;

	public RoundedTransformation(int radius, int margin) {
		this.radius = radius;
		this.margin = margin;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		// The rectangle is inset by margin on every side and the rest stays transparent. A 100x100
		// image with margin 5 is drawn from (5,5) to (95,95).
		new Canvas(output).drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);
		// Output is a new bitmap, so the source is recycled here, as Picasso expects when a
		// transform returns a different bitmap.
		if (source != output) {
			source.recycle();
		}
		return output;
	}

	@Override
	public String key() {
		// Different radius or margin values give different keys, so Picasso caches the results
		// separately.
		return "rounded(" + radius + "," + margin + ")";
	}
}
