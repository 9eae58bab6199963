/*
 * A touch view that records a stroke across a dotCount x dotCount grid as an ordered list of
 * distinct Dots. onTouchEvent starts a fresh pattern on ACTION_DOWN and adds each dot a touch
 * point lands in through addHit. On ACTION_UP it hands a copy to every listener's onComplete and
 * keeps the pattern drawn; ACTION_CANCEL or clearPattern empties it. onDraw joins the chosen dots
 * with a path in the state colour and draws the dots on top. Four setters accept settings and do
 * nothing.
 */
package com.lantatix.fineadscreensdk.view.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import v3.PatternLockViewListener;

/**
 * A square grid of dots (dotCount x dotCount); the user joins dots with one stroke. Listeners hear start,
 * progress, completion and clearing; the view colours the pattern by its view mode (0 correct, 1 auto draw,
 * 2 wrong).
 */
public class PatternLockView extends View {
    /**
     * Only the correct and wrong modes are named; onDraw uses the wrong colour for 2 and the
     * correct colour for any other value.
     */
    public static final int VIEW_MODE_CORRECT = 0;
    public static final int VIEW_MODE_WRONG = 2;

    /** One dot of the grid. */
    public static class Dot {
        private final int row;
        private final int column;

        public Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * Equality by row and column lets pattern.contains() find a dot created anew from a touch;
         * hashCode agrees with it.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof Dot && ((Dot) o).row == row && ((Dot) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 31 + column;
        }
    }

    /**
     * Callbacks iterate over a copy of this list, so a listener may add or remove listeners while
     * it is being called.
     */
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    /**
     * Dots in the order they were touched, each at most once.
     */
    private final ArrayList<Dot> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount = 3;
    /**
     * Diameters in px; onDraw halves them for the circle radius.
     */
    private int dotNormalSize = 20;
    private int dotSelectedSize = 30;
    private int normalStateColor = 0xFFFFFFFF;
    private int correctStateColor = 0xFFFFFFFF;
    private int wrongStateColor = 0xFFF4511E;
    private int viewMode = VIEW_MODE_CORRECT;
    private boolean inputEnabled = true;
    private boolean aspectRatioEnabled;
    private boolean hapticFeedback = true;
    /**
     * Last finger position during a move; -1 means no finger, so onDraw ends the path at the last
     * dot.
     */
    private float touchX = -1;
    private float touchY = -1;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        setPathWidth(10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatioEnabled) {
            // aspect ratio 0: square, the smaller side wins
            int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            // A side measured as 0 would collapse the view, so the larger side is used instead.
            if (size == 0) {
                size = Math.max(getMeasuredWidth(), getMeasuredHeight());
            }
            setMeasuredDimension(size, size);
        }
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) dotCount;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) dotCount;
    }

    /**
     * Centre of a column's cell; with 300 px of width and 3 dots the centres are at 50, 150 and
     * 250.
     */
    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** The dot whose hit circle (70% of the cell) holds the point, or null. */
    private Dot hitDot(float x, float y) {
        float cw = cellWidth();
        float ch = cellHeight();
        if (cw <= 0 || ch <= 0) {
            return null;
        }
        // Finds the cell the point falls in; truncation maps slightly negative offsets to cell 0,
        // but such points fail the circle test below.
        int column = (int) ((x - getPaddingLeft()) / cw);
        int row = (int) ((y - getPaddingTop()) / ch);
        if (row < 0 || column < 0 || row >= dotCount || column >= dotCount) {
            return null;
        }
        // Example with 100x100 cells: the radius is 35; a touch at (120, 60) lies 30 and 10 px
        // from dot (0, 1), and 1000 <= 1225, so it hits; at (110, 60) the sum is 1700 and it
        // misses.
        float r = Math.min(cw, ch) * 0.35f;
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        return dx * dx + dy * dy <= r * r ? new Dot(row, column) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when input is off lets the parent handle the touch.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing first may fire onCleared for the previous pattern before onStarted.
                clearPattern();
                viewMode = VIEW_MODE_CORRECT;
                for (PatternLockViewListener l : new ArrayList<>(listeners)) {
                    l.onStarted();
                }
                addHit(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Historical samples are checked too, so a fast swipe does not skip a dot that
                // only intermediate points touched; dots lying between two samples are still not
                // filled in.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addHit(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addHit(event.getX(), event.getY());
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The pattern stays on screen after the finger lifts so a listener can set
                // VIEW_MODE_WRONG on it; an empty stroke fires no onComplete.
                addHit(event.getX(), event.getY());
                touchX = touchY = -1;
                if (!pattern.isEmpty()) {
                    List<Dot> done = new ArrayList<>(pattern);
                    for (PatternLockViewListener l : new ArrayList<>(listeners)) {
                        l.onComplete(done);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchX = touchY = -1;
                clearPattern();
                return true;
            default:
                // Other actions, such as a second finger going down, are not consumed.
                return false;
        }
    }

    /**
     * Each new dot gets haptic feedback and an onProgress call with a copy of the pattern.
     */
    private void addHit(float x, float y) {
        Dot dot = hitDot(x, y);
        if (dot == null || pattern.contains(dot)) {
            return;
        }
        pattern.add(dot);
        // performHapticFeedback also obeys the view's own flag from setTactileFeedbackEnabled, so
        // both settings must be on.
        if (hapticFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener l : new ArrayList<>(listeners)) {
            l.onProgress(progress);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int stateColor = viewMode == VIEW_MODE_WRONG ? wrongStateColor : correctStateColor;
        if (!pattern.isEmpty()) {
            Path path = new Path();
            Dot first = pattern.get(0);
            path.moveTo(centerX(first.column), centerY(first.row));
            for (int i = 1; i < pattern.size(); i++) {
                path.lineTo(centerX(pattern.get(i).column), centerY(pattern.get(i).row));
            }
            // The trailing segment follows the finger only while touchX holds a position.
            if (touchX >= 0) {
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(stateColor);
            canvas.drawPath(path, pathPaint);
        }
        // Dots are drawn after the path so they sit on top of it.
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                boolean selected = pattern.contains(new Dot(row, column));
                dotPaint.setColor(selected ? stateColor : normalStateColor);
                canvas.drawCircle(centerX(column), centerY(row), (selected ? dotSelectedSize : dotNormalSize) / 2f, dotPaint);
            }
        }
    }

    /**
     * Also resets the mode to correct; onCleared fires only when there was a pattern to clear.
     */
    public void clearPattern() {
        boolean hadPattern = !pattern.isEmpty();
        pattern.clear();
        viewMode = VIEW_MODE_CORRECT;
        invalidate();
        if (hadPattern) {
            for (PatternLockViewListener l : new ArrayList<>(listeners)) {
                l.onCleared();
            }
        }
    }

    /**
     * A copy, so callers cannot change the recorded pattern.
     */
    public List<Dot> getPattern() {
        return new ArrayList<>(pattern);
    }

    /**
     * Null and already-added listeners are ignored, so each listener is called once per event.
     */
    public void addPatternLockListener(PatternLockViewListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePatternLockListener(PatternLockViewListener listener) {
        listeners.remove(listener);
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    public void setMode(int mode) {
        // setting and checking draw alike
    }

    public int getDotCount() {
        return dotCount;
    }

    /**
     * Clears the pattern, since its dots may lie outside a smaller grid.
     */
    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        clearPattern();
    }

    /**
     * Sizes and colours take effect at the next redraw; these setters do not invalidate.
     */
    public void setDotNormalSize(int size) {
        dotNormalSize = size;
    }

    public void setDotSelectedSize(int size) {
        dotSelectedSize = size;
    }

    public void setPathWidth(int width) {
        pathPaint.setStrokeWidth(width);
    }

    public void setAspectRatioEnabled(boolean enabled) {
        aspectRatioEnabled = enabled;
        requestLayout();
    }

    public void setAspectRatio(int aspectRatio) {
        // only the square ratio (0) is used
    }

    public void setNormalStateColor(int color) {
        normalStateColor = color;
    }

    public void setCorrectStateColor(int color) {
        correctStateColor = color;
    }

    public void setWrongStateColor(int color) {
        wrongStateColor = color;
    }

    public void setDotAnimationDuration(int duration) {
        // dots change size without animation
    }

    public void setPathEndAnimationDuration(int duration) {
        // the path ends without animation
    }

    /**
     * Gates only this view's own feedback call in addHit.
     */
    public void setEnableHapticFeedback(boolean enabled) {
        hapticFeedback = enabled;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        setHapticFeedbackEnabled(enabled);
    }
}
