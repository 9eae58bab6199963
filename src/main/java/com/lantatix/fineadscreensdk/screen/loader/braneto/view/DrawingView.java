/*
 * Keeps every stroke as a Path in a list. A down event starts a new path, move events extend it
 * with straight segments, and up or cancel ends it. onDraw redraws all paths with one rounded,
 * translucent gray paint, clearDrawing empties the list, and the listener hears each move and each
 * up.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Trace pad over a character: finger strokes are drawn as lines until cleared.
 */
public class DrawingView extends View {

    public interface DrawingListener {
        void onDrawLine();

        void onActionUp();

        void onActionMove();
    }

    private final ArrayList<Path> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path current;
    private DrawingListener listener;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(200, 0x33, 0x33, 0x33));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 12 dp: on a density-3 screen the stroke is 36 px wide.
        paint.setStrokeWidth(12 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces any earlier listener; this overload takes a DrawingListener, so View's own touch
     * listener is untouched.
     */
    public void setOnTouchListener(DrawingListener listener) {
        this.listener = listener;
    }

    /**
     * Counts every down event, taps with no movement included.
     */
    public int getStrokeCount() {
        return strokes.size();
    }

    public void clearDrawing() {
        strokes.clear();
        current = null;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(x, y);
                    if (listener != null) {
                        listener.onActionMove();
                        // Both callbacks fire on every move event, onActionMove first.
                        listener.onDrawLine();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing current makes move events that arrive without a new down be ignored.
                current = null;
                if (listener != null) listener.onActionUp();
                break;
            default:
                // Other actions, such as a second finger going down, are not consumed and skip the
                // redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : strokes) canvas.drawPath(path, paint);
    }
}
