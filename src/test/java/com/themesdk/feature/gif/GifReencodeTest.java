/*
 * Encodes three 40x30 frames with MeiGifEncoder, decodes the file with KbdGifDrawable, doubles the
 * playback speed and re-encodes the decoded frames. The result is loaded back through Glide, where
 * the frame count, the halved delay and each frame's background and stripe colours must survive.
 * Further tests check that a loop count stops playback and that an unwritable path reports an
 * error. Encoder callbacks are awaited by polling while idling the main looper.
 */
package com.themesdk.feature.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.themesdk.feature.gif.encoder.EncodingListener;
import com.themesdk.feature.gif.encoder.MeiGifEncoder;
import com.themesdk.feature.gif.encoder.error.MeiSDKException;
import com.themesdk.feature.gif.glide.KbdGifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GifReencodeTest {

    /**
     * Gives each frame two known colours: a solid background and a one-pixel column at x=5. The
     * checks read x=20 for the background and x=5 for the stripe.
     */
    private static Bitmap frame(int color, int stripe) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (int y = 0; y < 30; y++) {
            bitmap.setPixel(5, y, stripe);
        }
        return bitmap;
    }

    private static String encode(MeiGifEncoder encoder, List<Bitmap> frames, File file) throws Exception {
        // A one-element array so the anonymous listener can record the outcome; null means no
        // callback has come yet.
        final String[] result = {null};
        final List<Double> progress = new ArrayList<>();
        encoder.encodeByBitmaps(frames, file.getPath(), new EncodingListener() {
            @Override
            public void onProgress(double p) {
                progress.add(p);
            }

            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onError(MeiSDKException e) {
                result[0] = "error";
            }
        });
        // Waits up to 500 rounds of a 10 ms sleep plus a looper idle, about 5 s, and returns null
        // if no callback came.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if ("ok".equals(result[0])) {
            // On success, the last progress value must be 1.0 within 1e-9, so at least one
            // progress call is required.
            assertEquals(1.0, progress.get(progress.size() - 1), 1e-9);
        }
        return result[0];
    }

    @Test
    public void reencodedGifKeepsFramesColoursAndSpeed() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        List<Bitmap> frames = Arrays.asList(frame(Color.RED, Color.WHITE), frame(Color.GREEN, Color.BLACK), frame(Color.BLUE, Color.YELLOW));
        MeiGifEncoder encoder = new MeiGifEncoder();
        // 200 ms is the delay that getFrameDelay must read back from the decoded file.
        encoder.setDelay(200);
        File source = new File(dir, "source.gif");
        assertEquals("ok", encode(encoder, frames, source));

        KbdGifDrawable drawable = KbdGifDrawable.decode(Files.readAllBytes(source.toPath()));
        assertNotNull(drawable);
        assertEquals(200, drawable.getFrameDelay());
        // a view of 10x7 px gets frames downsampled by 4 (not below the view size)
        assertEquals(10, KbdGifDrawable.decode(Files.readAllBytes(source.toPath()), 10, 7).getIntrinsicWidth());
        // speed 2 halves the delay of the re-encoded GIF, as the GIF editor saves it
        drawable.setFrameDelay(2f);
        MeiGifEncoder reencoder = new MeiGifEncoder();
        reencoder.setColorLevel(7);
        reencoder.setQuality(10);
        // setFrameDelay(2f) divided 200 ms by 2, so the re-encoder writes 100 ms, the delay
        // asserted after loading.
        reencoder.setDelay(drawable.getFrameDelay());
        File saved = new File(dir, "saved.gif");
        // The frames are the decoded bitmaps, so the colours checked later have gone through two
        // encodes.
        assertEquals("ok", encode(reencoder, drawable.getFrames(), saved));

        // the editor loads GIF themes through Glide (imageloader.ImageLoaderModule)
        final KbdGifDrawable[] loaded = {null};
        // Glide's submit().get() blocks and may not run on the main thread. A separate thread
        // waits on it while this thread keeps idling the main looper, so Glide work posted there
        // can run.
        Thread loader = new Thread(() -> {
            try {
                loaded[0] = Glide.with(RuntimeEnvironment.getApplication()).as(KbdGifDrawable.class).load(saved).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        loader.start();
        while (loader.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            // join(10) returns after at most 10 ms, so the looper is idled again for as long as
            // the loader is alive.
            loader.join(10);
        }
        KbdGifDrawable again = loaded[0];
        assertEquals(3, again.getFrames().size());
        assertEquals(100, again.getFrameDelay());
        int[][] expected = {{Color.RED, Color.WHITE}, {Color.GREEN, Color.BLACK}, {Color.BLUE, Color.YELLOW}};
        for (int i = 0; i < 3; i++) {
            Bitmap f = again.getFrames().get(i);
            assertEquals(40, f.getWidth());
            // The alpha is forced to opaque so a decoded pixel can equal the fully opaque Color
            // constants.
            assertEquals(expected[i][0], f.getPixel(20, 10) | 0xFF000000);
            assertEquals(expected[i][1], f.getPixel(5, 10) | 0xFF000000);
        }
    }

    @Test
    public void repeatCountStopsPlaybackOnLastFrame() {
        // Two frames with a loop count of 2 make four frame steps. The drawable must stay running
        // through three run() calls and stop on the fourth.
        KbdGifDrawable drawable = new KbdGifDrawable(Arrays.asList(frame(Color.RED, Color.RED), frame(Color.BLUE, Color.BLUE)), new int[]{100, 100});
        drawable.setLoopCount(2);
        drawable.start();
        for (int i = 0; i < 3; i++) {
            drawable.run();
            assertTrue(drawable.isRunning());
        }
        drawable.run();
        assertFalse(drawable.isRunning());
    }

    @Test
    public void unwritablePathReportsError() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The missing/dir directories are never created, so the encoder must answer with onError
        // for this path.
        assertEquals("error", encode(new MeiGifEncoder(), Arrays.asList(frame(Color.RED, Color.RED)), new File(dir, "missing/dir/x.gif")));
    }
}
