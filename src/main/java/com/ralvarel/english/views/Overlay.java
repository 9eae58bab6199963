/*
 * Draws a dark veil over the view with a transparent horizontal window in the middle. A
 * blue-tinted text strip sits just below the window, and when exactly two icons are present a
 * toggle icon with a small triangle sits to its left. Sizes are fractions of the view width. A tap
 * that both starts and ends inside the icon switches iconIndex between 0 and 1, repaints, and
 * reports the new index to the OverlayTouchListener.
 */
package com.ralvarel.english.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import camera.OverlayTouchListener;

public class Overlay extends View{
	private Path arrowPath;
	private Paint textPaint, arrowPaint;
	private Drawable[] icons;
	private int iconIndex=0;
	private Rect clipRect, textBounds, iconRect;
	private OverlayTouchListener touchListener = null;
	private boolean pressed = false;
	
	public Overlay(Context context, AttributeSet attrs) {
		super(context, attrs);

		arrowPath = new Path();
		clipRect = new Rect();
		textBounds = new Rect();
		iconRect = new Rect();
		arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	String text = null;
	protected void onDraw(Canvas canvas) {
		// Padding is 5% of the width and the window height 15%; for example, w=1000 gives padding
		// 50 and height 150.
		int w = getWidth(), h=getHeight(), padding = (int) (w*0.05f);
		if(textPaint==null){
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(0xffffffff);
			textPaint.setTextSize(30);
			textPaint.setTextAlign(Paint.Align.CENTER);
		}
		int width=0, height = (int) (w*0.15f);
		
		if(icons!=null && icons.length==2){
			int iw = icons[iconIndex].getIntrinsicWidth();
			// The icon slot is 10% wider than the icon, and the icon is centred in it after a
			// third of the padding. With iw=100 and padding 50, the slot is 110 wide and
			// left=16+5=21.
			width = (int) (iw*1.1f);
			
			int left = padding/3 + (width-iw)/2;
			// The vertical edges are filled in further down, once the window's position is known.
			iconRect.set(left, 0, left+iw, 0);
		}
		
		clipRect.set(padding+width, 0, w-padding, 0);
		// Centres the window vertically; for example, h=800 and height 150 give top 325 and bottom
		// 475.
		clipRect.top = (h-height)>>1;
		clipRect.bottom = clipRect.top+height;
		
		// The text strip starts where the window ends and is the same height.
		textBounds.top = clipRect.bottom;
		textBounds.bottom = textBounds.top+clipRect.height();
		canvas.save();
		
		//전체 그림자
		canvas.drawColor(0xa0000000);
		canvas.clipRect(clipRect);
		//박스영역 투명화
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.restore();
		
		if(text!=null && text.length()>0){
			canvas.save();
			canvas.clipRect(textBounds);
			canvas.drawColor(0x3f0000ff);
			
			int x = (textBounds.left + textBounds.right)>>1;
			// ascent is negative, so its absolute value moves the baseline below the strip's
			// centre line.
			int y = (int) (((textBounds.top + textBounds.bottom)>>1) + Math.abs(textPaint.ascent()));
			
			canvas.drawText(text, x, y, textPaint);
			canvas.restore();
		}
		if(icons!=null && icons.length==2){
			int ih = icons[iconIndex].getIntrinsicHeight();
			iconRect.top  = clipRect.top+(clipRect.height()-ih)/2;
			iconRect.bottom = iconRect.top+ih;
			icons[iconIndex].setBounds(iconRect);
			icons[iconIndex].draw(canvas);
			// The triangle's legs are 30% of the icon height, drawn at the icon's bottom-right
			// corner; for example, ih=100 gives points (right+30, bottom), (right+30, bottom-30)
			// and (right, bottom).
			int arrowH = (int) (ih*0.3f);
			arrowPath.reset();
			arrowPath.moveTo(iconRect.right+arrowH, iconRect.bottom);
			arrowPath.lineTo(iconRect.right+arrowH, iconRect.bottom-arrowH);
			arrowPath.lineTo(iconRect.right, iconRect.bottom);
			arrowPath.lineTo(iconRect.right+arrowH, iconRect.bottom);
			arrowPaint.setColor(0xffeea6ad);
			canvas.drawPath(arrowPath, arrowPaint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action  = event.getAction() ;
		// Hit-testing uses the iconRect from the last draw. Without icons it keeps zero height, so
		// no touch falls inside it.
		boolean pres = iconRect.contains((int)event.getX(), (int)event.getY());
		switch(action){
		case MotionEvent.ACTION_DOWN:{
			// Only a down inside the icon returns true, which claims the gesture so its matching
			// up arrives here.
			if(pres){
				pressed = true;
				return true;
			}else{
				pressed=false;
			}
			break;
		}
		case MotionEvent.ACTION_UP:{
			if(pres && pressed){
				pressed = false;
				// Flips between the two icons: 0 becomes 1 and 1 becomes 0.
				iconIndex = iconIndex==0?1:0;
				postInvalidate();
				if(touchListener!=null){
					touchListener.onTouchFlag(iconIndex);
				}
				return true;
			}else{
				pressed=false;
			}
			break;
		}
		// Moves and every other action are left unhandled.
		default:{
			return false;
		}

		}
		return false;
	}
}
