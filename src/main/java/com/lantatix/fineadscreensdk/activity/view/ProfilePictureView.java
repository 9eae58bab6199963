/*
 * setNickname derives an initial and a colour from the nickname and asks for a redraw; onDraw
 * paints a filled circle of that colour, as large as fits, with the white initial centred in it.
 */
package com.lantatix.fineadscreensdk.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * A player's avatar: the nickname's first letter on a circle whose colour comes from the name, so
 * a name always gets the same colour.
 */
public class ProfilePictureView extends View {
	private static final int[] COLORS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFF4DB6AC, 0xFFA1887F, 0xFF7986CB};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String initial = "";
	private int color = COLORS[0];

	public ProfilePictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNickname(String nickname) {
		if (nickname == null || nickname.isEmpty()) {
			initial = "";
			color = COLORS[0];
		} else {
			initial = nickname.substring(0, 1).toUpperCase(Locale.getDefault());
			// The remainder of a negative hash lies in -7..7, so abs maps it into 0..7; a hash of
			// -13 gives -5, so colour 5.
			color = COLORS[Math.abs(nickname.hashCode() % COLORS.length)];
		}
		invalidate();
	}

	public int getProfileColor() {
		return color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		paint.setColor(color);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(r);
		// Text size equals the radius, and shifting the baseline by half of ascent plus descent
		// centres the glyphs vertically on cy.
		canvas.drawText(initial, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
