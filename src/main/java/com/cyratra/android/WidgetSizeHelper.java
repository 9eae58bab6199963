/*
 * Measures the device's OpenGL maximum texture size and reports it, less a 100-pixel margin, as
 * the maximum widget size. getMaxWidgetSize attaches a temporary one-pixel-high GLSurfaceView to
 * the parent. When its surface is created, the renderer reads GL_MAX_TEXTURE_SIZE on the GL
 * thread, then on the main thread removes the view, calls the callback and caches the value, which
 * getCachedMaxWidgetSize later reads back.
 */
package com.cyratra.android;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.cyratra.android.utils.TBLLogger;
import com.cyratra.android.utils.WidgetSizeCache;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WidgetSizeHelper {
    private static final String TAG = "e";

    static String getTag() {
        return TAG;
    }

    public static int getCachedMaxWidgetSize(Context context) {
        return WidgetSizeCache.getCachedMaxWidgetSize(context);
    }

    public static void getMaxWidgetSize(final ViewGroup parent, @NonNull final MaxWidgetSizeCallback callback) {

        // Init GLSurfaceView
        final GLSurfaceView surfaceView = new GLSurfaceView(parent.getContext());
        surfaceView.setRenderer(new WidgetSizeRenderer(parent, callback, surfaceView));
        // Full width but only one pixel high, so the temporary view barely affects layout.
        surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Add GLSurfaceView to view hierarchy, the renderer removes it again once the size is read
        parent.post(new Runnable() {
            @Override
            public void run() {
                // Adding through post defers the insertion to the parent's UI thread message
                // queue.
                parent.addView(surfaceView);
            }
        });
    }

    static class WidgetSizeRenderer implements GLSurfaceView.Renderer {
        ViewGroup parent;
        MaxWidgetSizeCallback callback;
        GLSurfaceView surfaceView;

        public WidgetSizeRenderer(ViewGroup parent, MaxWidgetSizeCallback callback, GLSurfaceView surfaceView) {
            this.parent = parent;
            this.callback = callback;
            this.surfaceView = surfaceView;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Sets the clear colour to opaque black, which onDrawFrame uses for every frame while
            // the view is attached.
            gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            IntBuffer buffer = IntBuffer.allocate(1);
            // Runs on the GL thread, where a current GL context exists to answer the query.
            gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, buffer);
            final int maxSize = buffer.get(0);

            if (parent != null && parent.getContext() != null) {
                final Context context = parent.getContext();
                // Wait for next UI cycle to remove GLSurfaceView from view hierarchy
                Handler handler = new Handler(context.getMainLooper());
                // The callback and the cache write also run in this posted runnable on the main
                // thread, not on the GL thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //should be removed from main thread.
                            parent.removeView(surfaceView);

                            // Leave a margin below the maximum texture size.
                            final int maxWebSize = maxSize - 100;

                            // A reported maximum of 4096, for example, gives 3996.
                            TBLLogger.d(getTag(), "onMaxWidgetSizeRetrieved :: size " + maxWebSize);
                            // The callback runs before caching, so an exception thrown by it skips
                            // the cache write and is only logged.
                            callback.onMaxWidgetSizeRetrieved(maxWebSize);

                            final int cachedWidgetValue = maxWebSize;
                            WidgetSizeCache.setCachedMaxWidgetSize(context, cachedWidgetValue);
                        } catch (Exception ex) {
                            // Should not happen, but just-in-case
                            TBLLogger.e(getTag(), ex.getMessage(), ex);
                        } finally {
                            // Dropping the references lets the parent, callback and view be
                            // collected; any later onSurfaceCreated on this renderer then takes
                            // the null branch.
                            clearReferences();
                        }
                    }
                });

            } else {
                TBLLogger.e(getTag(), "onSurfaceCreated | mWidget or its context are null, cannot pull max widget size.");
                clearReferences();
            }
        }

        private void clearReferences() {
            parent = null;
            callback = null;
            surfaceView = null;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Clears the one-pixel surface each frame; nothing is drawn.
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        }
    }


    interface MaxWidgetSizeCallback {
        void onMaxWidgetSizeRetrieved(final int maxWidgetSize);
    }
}
