/*
 * Encodes a list of bitmaps into an animated GIF file on a worker thread and reports progress,
 * success or error on the main thread. The header takes its size from the first frame, has no
 * global colour table and carries a loop-forever extension. Each frame is scaled to that size. Its
 * colours are bucketed into 15-bit keys, and the most frequent buckets become a local palette of
 * 2^colorLevel entries. Pixels are then mapped to the nearest palette colour and LZW-compressed
 * through BitWriter into 255-byte sub-blocks. Settings must be set before encodeByBitmaps.
 */
package com.themesdk.feature.gif.encoder;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.themesdk.feature.gif.encoder.error.MeiSDKException;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Writes a looping GIF89a file from bitmaps: one local palette per frame (the most used colours),
 * LZW-compressed pixels, one delay for every frame.
 */
public class MeiGifEncoder {
    /**
     * Default 8 bits gives a 256-entry palette.
     */
    private int colorLevel = 8;
    private int quality = 10;
    /**
     * 100 ms is written as 10 hundredths of a second.
     */
    private int delay = 100;

    /** @param colorLevel palette bits, 1..8 (7 gives 128 colours) */
    public void setColorLevel(int colorLevel) {
        // Clamps to 1..8, e.g. 0 becomes 1 and 9 becomes 8, the range the 3-bit table size field
        // can hold.
        this.colorLevel = Math.max(1, Math.min(8, colorLevel));
    }

    /** @param quality pixel sampling step for the palette of large frames (over 100,000 pixels), 1 = every pixel */
    public void setQuality(int quality) {
        // Values below 1 become 1, so the sampling loop always advances.
        this.quality = Math.max(1, quality);
    }

    /** @param delay frame delay in ms */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Encodes on a worker thread; the listener is called on the main thread.
     */
    public void encodeByBitmaps(final List<Bitmap> frames, final String path, final EncodingListener listener) {
        // Every listener call is posted here in the order made, so progress callbacks arrive
        // before onSuccess.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The frames are read on this thread, so the list and its bitmaps must not change
                // until a listener callback arrives. try-with-resources closes the file on success
                // and on error.
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
                    // An empty list throws here and is reported through onError, like any other
                    // failure in the run.
                    int width = frames.get(0).getWidth();
                    int height = frames.get(0).getHeight();
                    out.write("GIF89a".getBytes("US-ASCII"));
                    writeShort(out, width);
                    writeShort(out, height);
                    // Packed field 0 (no global colour table), background index 0, aspect ratio 0.
                    out.write(new byte[]{0, 0, 0});
                    // NETSCAPE2.0 application extension: loop for ever
                    out.write(new byte[]{0x21, (byte) 0xFF, 11});
                    out.write("NETSCAPE2.0".getBytes("US-ASCII"));
                    // Sub-block of 3 bytes: id 1, loop count 0 (little-endian, meaning for ever),
                    // then the block terminator.
                    out.write(new byte[]{3, 1, 0, 0, 0});
                    for (int i = 0; i < frames.size(); i++) {
                        writeFrame(out, frames.get(i), width, height);
                        // Fraction done after each frame, e.g. 4 frames give 0.25, 0.5, 0.75, 1.0.
                        final double progress = (i + 1) / (double) frames.size();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                    }
                    // GIF trailer byte ends the file.
                    out.write(0x3B);
                    out.flush();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new MeiSDKException("GIF encoding failed: " + path, e));
                        }
                    });
                }
            }
        }).start();
    }

    private void writeFrame(OutputStream out, Bitmap frame, int width, int height) throws IOException {
        int[] pixels = new int[width * height];
        // Frames of another size are stretched to the first frame's size, so every pixel array has
        // width * height entries.
        Bitmap scaled = frame.getWidth() == width && frame.getHeight() == height ? frame : Bitmap.createScaledBitmap(frame, width, height, true);
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);

        // palette: the most frequent 15-bit colours, each the mean of the pixels it stands for
        int[] count = new int[32768];
        long[] sum = new long[32768 * 3];
        // Only frames over 100,000 pixels are sampled, e.g. 400x300 = 120,000 with quality 10
        // counts every 10th pixel, 12,000 samples.
        int step = pixels.length > 100000 ? quality : 1;
        for (int i = 0; i < pixels.length; i += step) {
            int p = pixels[i];
            int key = key(p);
            count[key]++;
            sum[key * 3] += (p >> 16) & 0xFF;
            sum[key * 3 + 1] += (p >> 8) & 0xFF;
            sum[key * 3 + 2] += p & 0xFF;
        }
        int size = 1 << colorLevel;
        // Boxed keys are needed to sort with a comparator; the difference of two counts cannot
        // overflow since each is at most the pixel count.
        Integer[] keys = new Integer[32768];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = i;
        }
        Arrays.sort(keys, (a, b) -> count[b] - count[a]);
        int[] palette = new int[size * 3];
        int used = 0;
        // Stops at the palette size or at the first unused bucket; the remaining entries of
        // palette stay 0 (black).
        while (used < size && count[keys[used]] > 0) {
            int k = keys[used];
            for (int c = 0; c < 3; c++) {
                palette[used * 3 + c] = (int) (sum[k * 3 + c] / count[k]);
            }
            used++;
        }
        used = Math.max(used, 1);

        short[] nearest = new short[32768];
        Arrays.fill(nearest, (short) -1);
        byte[] indexed = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int key = key(pixels[i]);
            if (nearest[key] < 0) {
                // Rebuilds a bucket's centre colour, e.g. 5-bit red 31 gives 31 << 3 | 4 = 252.
                int r = (key >> 10) << 3 | 4, g = ((key >> 5) & 31) << 3 | 4, b = (key & 31) << 3 | 4;
                int best = 0, bestDist = Integer.MAX_VALUE;
                for (int j = 0; j < used; j++) {
                    int dr = palette[j * 3] - r, dg = palette[j * 3 + 1] - g, db = palette[j * 3 + 2] - b;
                    int dist = dr * dr + dg * dg + db * db;
                    if (dist < bestDist) {
                        bestDist = dist;
                        best = j;
                    }
                }
                // Caches the nearest palette index per bucket, so each distinct key is searched
                // only once; -1 marks not yet searched.
                nearest[key] = (short) best;
            }
            // Indices up to 255 wrap to negative bytes here; writeLzw reads them back with & 0xFF.
            indexed[i] = (byte) nearest[key];
        }

        // graphic control extension: no transparency, delay in 1/100 s
        out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
        // Delay in hundredths of a second, rounded, e.g. 105 ms gives 11.
        writeShort(out, Math.round(delay / 10f));
        // Transparent colour index 0 (unused, since the flag is off) and the block terminator.
        out.write(new byte[]{0, 0});
        // image descriptor with a local colour table of 2^colorLevel entries
        out.write(0x2C);
        writeShort(out, 0);
        writeShort(out, 0);
        writeShort(out, width);
        writeShort(out, height);
        // Local table flag plus size field, e.g. colorLevel 8 gives 0x87, a 256-entry table of 768
        // bytes, matching palette's length.
        out.write(0x80 | (colorLevel - 1));
        for (int v : palette) {
            out.write(v);
        }
        // GIF needs a minimum LZW code size of at least 2, so colorLevel 1 still codes with 2.
        writeLzw(out, indexed, Math.max(2, colorLevel));
    }

    private static int key(int argb) {
        // Keeps the top 5 bits of each channel, e.g. 0xFF8040C0 gives red 16, green 8, blue 24, so
        // key 16 << 10 | 8 << 5 | 24 = 16664.
        return ((argb >> 19) & 31) << 10 | ((argb >> 11) & 31) << 5 | ((argb >> 3) & 31);
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        // Little-endian, as GIF requires, e.g. 300 is written 0x2C then 0x01.
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    /**
     * GIF LZW: variable code size from minCodeSize + 1 up to 12 bits, clear code when the table
     * is full, data in sub-blocks of at most 255 bytes.
     */
    private static void writeLzw(OutputStream out, byte[] data, int minCodeSize) throws IOException {
        out.write(minCodeSize);
        // With minCodeSize 8, clear is 256, end-of-information 257, and new strings start at 258
        // with 9-bit codes.
        final int clear = 1 << minCodeSize;
        final int eoi = clear + 1;
        // Maps a prefix code (below 4096) and a next symbol to the string's code; 4096 * 256 keys
        // fit in 2^20 slots, and -1 means absent.
        int[] table = new int[1 << 20];
        Arrays.fill(table, -1);
        BitWriter bits = new BitWriter(out);
        int next = eoi + 1;
        int codeSize = minCodeSize + 1;
        bits.write(clear, codeSize);
        int prefix = data[0] & 0xFF;
        for (int i = 1; i < data.length; i++) {
            int k = data[i] & 0xFF;
            int key = prefix << 8 | k;
            // The longer string is already known, so the match keeps growing without output.
            if (table[key] >= 0) {
                prefix = table[key];
                continue;
            }
            bits.write(prefix, codeSize);
            // Widens the code once next reaches 2^codeSize, e.g. from 9 to 10 bits at code 512,
            // stopping at 12 bits.
            if (codeSize < 12 && next > (1 << codeSize) - 1) {
                codeSize++;
            }
            if (next < 4096) {
                table[key] = next++;
            } else {
                // With 4096 codes used, a clear code resets the table and code size, and coding
                // continues with a fresh table.
                bits.write(clear, codeSize);
                Arrays.fill(table, -1);
                next = eoi + 1;
                codeSize = minCodeSize + 1;
            }
            prefix = k;
        }
        // Flushes the final pending string, then the end-of-information code.
        bits.write(prefix, codeSize);
        if (codeSize < 12 && next > (1 << codeSize) - 1) {
            codeSize++;
        }
        bits.write(eoi, codeSize);
        bits.finish();
    }

    /**
     * Packs codes least-significant bit first, as GIF requires, and frames the bytes as sub-blocks
     * each led by its length.
     */
    private static class BitWriter {
        private final OutputStream out;
        private final byte[] block = new byte[255];
        private int blockSize;
        private int accumulator;
        private int count;

        BitWriter(OutputStream out) {
            this.out = out;
        }

        void write(int code, int size) throws IOException {
            // At most 7 bits wait when a code of up to 12 bits arrives, so the accumulator never
            // exceeds 19 bits.
            accumulator |= code << count;
            count += size;
            while (count >= 8) {
                put(accumulator & 0xFF);
                accumulator >>>= 8;
                count -= 8;
            }
        }

        private void put(int b) throws IOException {
            block[blockSize++] = (byte) b;
            // A full block of 255 bytes, the most a length byte can announce, is written out at
            // once.
            if (blockSize == 255) {
                flushBlock();
            }
        }

        private void flushBlock() throws IOException {
            if (blockSize > 0) {
                out.write(blockSize);
                out.write(block, 0, blockSize);
                blockSize = 0;
            }
        }

        void finish() throws IOException {
            if (count > 0) {
                // Pads the last partial byte with zero bits.
                put(accumulator & 0xFF);
                count = 0;
            }
            flushBlock();
            // Zero-length sub-block terminating the image data.
            out.write(0);
        }
    }
}
