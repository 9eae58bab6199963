/*
 * Shows the camera preview surface and passes its lifecycle and gestures to a CameraViewListener.
 * The listener gets onCameraViewShow on every surface change and onCameraViewHide when the surface
 * is destroyed. Touches become codes: during a two-finger move, 0 when the fingers spread or hold
 * still and 1 when they pinch. Lifting a lone finger gives 2.
 */
package com.ralvarel.english.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import camera.CameraViewListener;

/**
 * 카메라의 프리뷰를 보여주기 위한 컴포넌트
 *
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder	holder;
	private CameraViewListener listener;
	private float lastDistance = 0;
	
	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHolder();
	}
	
	/**
	 * Straight-line distance between the first two pointers; for example, dx 3 and dy 4 give 5.
	 */
	private float pointerDistance(MotionEvent event){
		final float dx = event.getX(0)-event.getX(1);
		final float dy = event.getY(0)-event.getY(1);
		return (float) Math.sqrt((dx*dx)+(dy*dy));
	}
	private void initHolder(){
		if(holder==null){
			holder = getHolder();
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(listener!=null){
			listener.onCameraViewHide(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if(listener!=null){
			listener.onCameraViewShow(holder);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking removes the pointer index, so ACTION_POINTER_DOWN matches whichever finger goes
		// down.
		final int action  = event.getAction() & MotionEvent.ACTION_MASK ;
		if(event.getPointerCount()>1){
			int zoom = 0;
			switch(action){
			case MotionEvent.ACTION_POINTER_DOWN: {
				// Stores the starting spread so the first move has something to compare against.
				lastDistance = pointerDistance(event);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float distance = pointerDistance(event);
				
				// zoom starts at 0, so an unchanged distance is reported the same as spreading.
				if(distance>lastDistance){
					zoom = 0;
					//확대
				}else if(distance<lastDistance){
					zoom =1;
					//축소
				}
				lastDistance = distance;
				if(listener!=null){
					listener.onCameraViewTouched(zoom, event);
					return true;
				}
				break;
			}
			}
		}else if(action == MotionEvent.ACTION_UP){
			if(listener!=null){
				listener.onCameraViewTouched(2, event);
			}
		}
		return true;
	}
	public void setOnCameraViewListener(CameraViewListener listener){
		this.listener = listener;
	}
}
