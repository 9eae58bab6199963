/*
 * An image view that always draws through an image matrix built from two parts: a base matrix that
 * places the drawable by the chosen scale type, and a supp matrix holding the user's pinch and
 * drag. updateBaseMatrix rebuilds the base whenever the drawable, scale type or frame changes.
 * Every change to either part goes through applyMatrix, which sets the combined matrix and reports
 * the image's on-screen rectangle to a MatrixChangeListener. getSuppMatrix and setSuppMatrix save
 * and restore the user framing, and getEditedBitmap renders what the view shows.
 */
package com.lantatix.fineadscreensdk.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import photoedit.MatrixChangeListener;

/**
 * ImageView whose image is placed by its scale type (base matrix) and then moved/zoomed by a user matrix
 * (supp matrix: pinch and drag while zoomable). The lock screen shows the theme background in it.
 */
public class PhotoView extends AppCompatImageView {
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied on top of the base matrix and kept when the base is rebuilt.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private ScaleType scaleType;
    private boolean zoomable = true;
    private boolean allowParentInterceptOnEdge = true;
    private MatrixChangeListener matrixChangeListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The real ImageView scale type stays MATRIX; the overriding setScaleType only records the
        // requested type.
        super.setScaleType(ScaleType.MATRIX);
        // A superclass constructor may already have called the overridden setScaleType before
        // field initialisers ran, so a type set that way is kept; otherwise FIT_CENTER.
        if (scaleType == null) {
            scaleType = ScaleType.FIT_CENTER;
        }
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Scales around the fingers' focus point with no lower or upper limit.
                suppMatrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                applyMatrix();
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are previous minus current position, hence the negation.
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // the chosen type places the image (base matrix); the view itself always draws with a matrix
        this.scaleType = scaleType;
        updateBaseMatrix();
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    /**
     * A new size changes the fit, so the base matrix is rebuilt after each frame change.
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateBaseMatrix();
        return changed;
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        // baseMatrix is null when this runs from the superclass constructor, before field
        // initialisers.
        if (baseMatrix == null || d == null) {
            return;
        }
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        baseMatrix.reset();
        if (vw > 0 && vh > 0 && dw > 0 && dh > 0) {
            float scale;
            // Example with a 1080x1920 view and a 540x540 image: CENTER_CROP scales by max(2,
            // 3.56) = 3.56 and shifts x by -420; FIT_CENTER and other types scale by 2 and shift y
            // by 420; CENTER keeps 1.
            if (scaleType == ScaleType.CENTER_CROP) {
                scale = Math.max(vw / dw, vh / dh);
            } else if (scaleType == ScaleType.CENTER) {
                scale = 1f;
            } else {
                scale = Math.min(vw / dw, vh / dh);
            }
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        // postConcat applies the supp matrix after the base, so user pan and zoom act in view
        // coordinates; the listener gets the drawable's bounds mapped through both.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
        if (matrixChangeListener != null && getDrawable() != null) {
            RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            matrixChangeListener.onMatrixChanged(rect);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (getParent() != null) {
            // Blocks the parent from taking the gesture during multi-touch, or always when
            // allowParentInterceptOnEdge is off.
            getParent().requestDisallowInterceptTouchEvent(!allowParentInterceptOnEdge || event.getPointerCount() > 1);
        }
        scaleDetector.onTouchEvent(event);
        // Dragging is fed only while no pinch is in progress, so a pinch does not also pan.
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Calls performClick on release because every touch is consumed here.
            performClick();
        }
        return true;
    }

    /** Copies the user matrix into the given one. */
    public void getSuppMatrix(Matrix matrix) {
        matrix.set(suppMatrix);
    }

    public void setSuppMatrix(Matrix matrix) {
        suppMatrix.set(matrix);
        applyMatrix();
    }

    /** The shown bitmap, or null when the image is not a bitmap. */
    public Bitmap getBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        this.allowParentInterceptOnEdge = allow;
    }

    public void setOnMatrixChangeListener(MatrixChangeListener listener) {
        this.matrixChangeListener = listener;
    }

    /**
     * The image as the view shows it (display and user matrix, view size), blurred by blur px.
     */
    public Bitmap getEditedBitmap(int blur) {
        // At least 1x1, because Bitmap.createBitmap rejects a zero size before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        if (getDrawable() != null) {
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
            // Draws through the current image matrix so the result matches the on-screen framing.
            canvas.concat(getImageMatrix());
            getDrawable().draw(canvas);
        }
        return blur > 0 ? com.lantatix.util.GraphicsUtil.blur(getContext(), bitmap, blur) : bitmap;
    }
}
