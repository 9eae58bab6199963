package com.themesdk.feature.gif.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Animated GIF drawable whose speed (frame delay factor) and loop count can be changed while it
 * plays. All frames are decoded up front so the editor can re-render them.
 */
public class KbdGifDrawable extends Drawable implements Animatable, Runnable {
    private final List<Bitmap> frames;
    private final int[] delays;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float speed = 1f;
    private int loopCount = -1;
    private int loops;
    private int index;
    private boolean running;

    public KbdGifDrawable(List<Bitmap> frames, int[] delays) {
        this.frames = frames;
        this.delays = delays;
    }

    /**
     * Decodes every frame of a GIF file at full size; null when the data holds no frame.
     */
    public static KbdGifDrawable decode(byte[] data) {
        return decode(data, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Decodes every frame, downsampled by a power of two while the frames stay at least the target
     * size (keeps all frames of a large GIF in memory); null when the data holds no frame.
     */
    public static KbdGifDrawable decode(byte[] data, int targetWidth, int targetHeight) {
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        if (header.getStatus() != GifDecoder.STATUS_OK || header.getNumFrames() <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (targetWidth > 0 && targetHeight > 0
                && header.getWidth() / (sampleSize * 2) >= targetWidth && header.getHeight() / (sampleSize * 2) >= targetHeight) {
            sampleSize *= 2;
        }
        StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider(), header, ByteBuffer.wrap(data), sampleSize);
        decoder.setDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        List<Bitmap> frames = new ArrayList<>();
        int[] delays = new int[decoder.getFrameCount()];
        for (int i = 0; i < delays.length; i++) {
            decoder.advance();
            delays[i] = decoder.getNextDelay();
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) {
                return null;
            }
            frames.add(frame.copy(Bitmap.Config.ARGB_8888, false));
        }
        return new KbdGifDrawable(frames, delays);
    }

    public List<Bitmap> getFrames() {
        return frames;
    }

    /**
     * Mean source frame delay in ms divided by the speed factor (speed 2 halves the delay).
     */
    public int getFrameDelay() {
        long sum = 0;
        for (int d : delays) {
            sum += d;
        }
        return Math.max(20, Math.round(sum / (float) delays.length / speed));
    }

    /**
     * @param speed playback speed factor (0.1 .. 2.0); the frame delays are divided by it
     */
    public void setFrameDelay(float speed) {
        if (speed > 0) {
            this.speed = speed;
        }
    }

    /**
     * @param loopCount plays this many times, -1 for ever
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        loops = 0;
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + Math.max(20, Math.round(delays[index] / speed)));
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        if (index + 1 < frames.size()) {
            index++;
        } else if (loopCount < 0 || ++loops < loopCount) {
            index = 0;
        } else {
            running = false;
            return;
        }
        invalidateSelf();
        running = false;
        start();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawBitmap(frames.get(index), null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frames.get(0).getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frames.get(0).getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static class SimpleBitmapProvider implements GifDecoder.BitmapProvider {
        @NonNull
        @Override
        public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(@NonNull Bitmap bitmap) {}

        @NonNull
        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(@NonNull byte[] bytes) {}

        @NonNull
        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(@NonNull int[] array) {}
    }
}
