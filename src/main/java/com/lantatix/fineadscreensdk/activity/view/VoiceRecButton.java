package com.lantatix.fineadscreensdk.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lantatix.util.RManager;

/**
 * The record button of the voice input screen: a circle whose colour tells the state (0 idle,
 * 1 recording, 2 error) and whose ring grows with the input volume while recording; its word
 * (start, or stop while recording) is written in the circle.
 */
public class VoiceRecButton extends View {
	private static final int[] STATE_COLORS = {0xFF3F51B5, 0xFFE53935, 0xFF9E9E9E};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int state;
	private float volume;

	public VoiceRecButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		wordPaint.setColor(Color.WHITE);
		wordPaint.setFakeBoldText(true);
		wordPaint.setTextAlign(Paint.Align.CENTER);
		wordPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		if (state != 1) volume = 0;
		invalidate();
	}

	/** Input level, 0 (silence) to about 2; shown only while recording. */
	public void setVolumn(float volume) {
		if (state != 1) return;
		this.volume = Math.min(volume, 2f);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.6f;
		int color = STATE_COLORS[state >= 0 && state < STATE_COLORS.length ? state : 0];
		if (volume > 0) {
			paint.setColor(Color.argb(80, Color.red(color), Color.green(color), Color.blue(color)));
			canvas.drawCircle(cx, cy, r * (1 + volume / 3), paint);
		}
		paint.setColor(color);
		canvas.drawCircle(cx, cy, r, paint);
		String word = RManager.getText(getContext(), state == 1 ? "fassdk_str_voice_stop" : "fassdk_str_voice_start");
		canvas.drawText(word, cx, cy - (wordPaint.ascent() + wordPaint.descent()) / 2, wordPaint);
	}
}
