/*
 * Records pen input as handwriting and draws it as chalk lines. Each touch event goes to a
 * HandwritingRecognizer, and the pen path is drawn into an off-screen MemFrameBuffer that onDraw
 * copies to the screen. New strokes are drawn one segment at a time from lastX/lastY. When the
 * buffer is created or resized, or when strokes are removed, reset or the language changes, every
 * stroke the recorder holds is drawn again. Recognizer callbacks pass through to a
 * HandWriteListener, which gets onViewChanged(0) on pen-down and onViewChanged(1) when the strokes
 * are cleared. The recorder is created on the first touch, so until then the stroke-related
 * methods do nothing or return null or false.
 */
package com.ralvarel.english.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.lib.handwriting.HWPoint;
import com.ralvarel.english.lib.handwriting.HWStroke;
import com.ralvarel.english.lib.handwriting.HWStrokeList;
import com.ralvarel.english.util.MemFrameBuffer;

import java.util.ArrayList;

import handwriting.HandwritingRecognizer;

import handwrite.HandWriteListener;

public class HandWriteView extends View implements HandwritingRecognizer.RecognizerListener{

	private Context context;

	private Rect handwritingArea;
	private String language;
	private HandWriteListener resultListener;
	
	private HandwritingRecognizer	recorder; // 펜누름 객체
	
	private MemFrameBuffer frameBuffer;
	float lastX;
	float lastY;
	
	public HandWriteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Builds the buffer on first use and sets up its paint once, or resizes it when the view size
	 * differs. In both cases it then draws the recorded strokes again so the picture matches the
	 * recognizer's data.
	 */
	private void ensureBuffer(){
		int width = getWidth(), height=getHeight();
		if(frameBuffer==null || frameBuffer.width()!=width || frameBuffer.height()!=height){
			if(frameBuffer==null){
				frameBuffer = new MemFrameBuffer(width, height);
				Paint p = frameBuffer.getPaint();
				p.setAntiAlias(true);
				p.setStrokeWidth(4);
				p.setColor(Color.YELLOW);
				
				Bitmap bmp = ((BitmapDrawable)RManager.getDrawable(context, "fassdk_chalk_texture")).getBitmap();
				// The repeating shader tiles the chalk texture over everything drawn with this
				// paint, both live segments and redrawn strokes.
				p.setShader(new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			}else{
				frameBuffer.resize(width, height);
			}
			redrawStrokes();
		}
	}
	
	/**
	 * Joins the previous point to the new one and then moves the start point forward. It relies on
	 * ACTION_DOWN having set lastX/lastY, so a move does not connect back to the previous stroke.
	 */
	private void drawSegment(float x,float y){
		ensureBuffer();
		Canvas c = frameBuffer.getCanvas();
		Paint p = frameBuffer.getPaint();
		
		c.drawLine(lastX, lastY, x, y, p);
		
		lastX =x;
		lastY =y;
	}
	private void redrawStrokes(){
		if(frameBuffer==null){
			return;
		}
		// Clearing first is what makes removed strokes disappear; with no recorder or no strokes
		// the buffer stays blank.
		frameBuffer.clear();
		if(recorder==null){
			return;
		}
		ArrayList<HWStroke> src = (ArrayList<HWStroke>)recorder.getStrokes() ;
		if(src==null || src.isEmpty()){
			return;
		}
		
		int size = src.size();
		Paint p = frameBuffer.getPaint();
		Canvas c = frameBuffer.getCanvas();
		// Each stroke is drawn as a polyline through its consecutive points, so a one-point stroke
		// draws nothing. An exception in one stroke is logged and the loop goes on to the next.
		for(int i=0;i<size;i++){
			try{
				HWStroke stroke = src.get(i);
				int ptsize = stroke.size();
				HWPoint pt = stroke.get(0);
				for(int j=1;j<ptsize;j++){
					HWPoint npt = stroke.get(j);
					c.drawLine(pt.x, pt.y, npt.x, npt.y, p);
					pt = npt;
				}
			}catch(Exception e){
				LogUtil.printStackTrace(e);
			}
		}
	}
	private void redrawAndInvalidate(){
		redrawStrokes();
		// postInvalidate, unlike invalidate, may be called from threads other than the UI thread.
		postInvalidate();
	}
	@Override
	public Rect getHandwrittingAreaRect() {
		// One Rect is reused, so every caller gets the same instance, reset to the whole view in
		// local coordinates.
		if(handwritingArea==null){
			handwritingArea = new Rect();
		}
		
		handwritingArea.set(0, 0, getWidth(), getHeight());
		return handwritingArea;
	}
	
	@Override
	public String getStringBeforeCursor(int index) {
		return null;
	}
	
	@Override
	public String getHansWrittingLanguage() {
		// Falls back to "en" until setLanguage supplies a value.
		return language==null? "en" : language;
	}
	
	/**
	 * 원본 필기 데이터를 반환하는 메서드
	 * @return 원본 필기데이터 : HWStrokeList
	 */
	public HWStrokeList getStrokes() {
		try{
			// Returns a clone rather than the live list. Before the first touch recorder is null;
			// the resulting exception is caught, so the method returns null.
			return (HWStrokeList)recorder.getStrokes().clone();
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return null;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		ensureBuffer();
		frameBuffer.draw(canvas);
	}
	
	
	@Override
	public void onHandwriteRequestString() {
		if(resultListener!=null){
			resultListener.onDataChanged();
		}
	}
	@Override
	public void onHandwriteResult(ArrayList<String> result) {
		if(resultListener!=null){
			resultListener.onViewResult(result);
		}
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(recorder==null){
			recorder = new HandwritingRecognizer(this);
		}
		final float eventX = event.getX();
		final float eventY = event.getY();
		// The recognizer gets every event before anything is drawn, so its stroke data and the
		// buffer stay in step.
		recorder.onTouchEnvet(event);
		ensureBuffer();
		
		// Down only stores the start point; move and up each add a segment from the previous
		// point. Other action codes draw nothing but still reach the recorder.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:{
			if(resultListener!=null){
				resultListener.onViewChanged(0);
			}
			lastX = eventX;
			lastY = eventY;
			break;
		}
		case MotionEvent.ACTION_MOVE:{
			drawSegment(eventX, eventY);
			break;
		}
		case MotionEvent.ACTION_UP:{
			drawSegment(eventX, eventY);
			break;
		}
		}
		invalidate();
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * 마지막 Stroke를 삭제하는 메서드
	 * @return Stroke 삭제 성공 여부 : boolean
	 */
	public boolean removeLastStroke() {
		if(recorder==null){
			return false;
		}
		boolean success =  recorder.removeLastStroke();
		
		// Signals 1 once the last stroke is gone, the same code reset sends.
		if(recorder.getStrokes().isEmpty() && resultListener!=null){
			resultListener.onViewChanged(1);
		}

		redrawAndInvalidate();
		return success;
	}
	/**
	 * reset
	 */
	public void reset(){
		
		// The listener is told first, then the strokes are dropped and the buffer is repainted
		// empty.
		if(resultListener!=null){
			resultListener.onViewChanged(1);
		}
		
		if(recorder!=null){
			recorder.reset();
		}
		redrawAndInvalidate();
	}

	@Override
	public String getStringAftgerCursor(int index) {
		return null;
	}
	
	public void setLanguage(String lang) {
		this.language = lang;
		// Changing the language discards the current strokes.
		if (recorder != null)
			recorder.reset();
		redrawAndInvalidate();
	}
	
	public void setOnViewResultListener(HandWriteListener listener) {
		this.resultListener = listener;
	}
	
}
