/*
 * Tests the font manager's list, download, select and delete flow against a local content server,
 * and its fallbacks when that server is down. startServer starts the server on a free port and
 * writes its URL into the manifest meta-data under the content-server key. waitFor polls a
 * condition while draining the main looper, so callbacks posted there get run. Both helpers are
 * public and static. Each test gets its own server from setUp, and tearDown stops it.
 */
package com.lantatix.fineadscreensdk.config.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lantatix.fineadscreensdk.data.FineFont;
import com.lantatix.server.FineContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FineFontManagerTest {
    private FineContentServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    /** The content server stand-in on a free port, named by the manifest meta-data. */
    public static FineContentServer startServer() throws Exception {
        FineContentServer server = new FineContentServer(0);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The meta-data key is written here as a literal string and must match the key the font
        // manager reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("com.lantatix.screen.sdk.contents.server", server.getUrl());
        return server;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep, roughly five seconds plus looper work. Each
        // idle() runs the tasks queued on the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a timeout fails the test instead of passing quietly.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listDownloadSelectAndDelete() throws Exception {
        // The served list then has two entries: a built-in font with id -1 first, then this font
        // with id 7.
        server.addFont(7, "Nanum", "nanum.ttf", new byte[]{1, 2, 3, 4}, new byte[0], true, true);
        Context ctx = RuntimeEnvironment.getApplication();
        FineFontManager fm = FineFontManager.getInstance(ctx);
        AtomicReference<ArrayList<FineFont>> got = new AtomicReference<>();
        fm.doLoadFontList("setting", (ok, list) -> { assertTrue(ok); got.set(list); });
        waitFor(() -> got.get() != null);
        assertEquals(2, got.get().size());
        assertEquals(-1, got.get().get(0).id);
        FineFont font = got.get().get(1);
        assertTrue(fm.isHot(font));
        assertTrue(fm.isNew(font));
        // setFontClickAll clears the new mark for every font, so isNew turns false while isHot is
        // not checked again.
        fm.setFontClickAll();
        assertFalse(fm.isNew(font));
        assertFalse(fm.isExistFontFile(font));
        assertNull(fm.getFontFilePath(font));

        AtomicReference<Integer> res = new AtomicReference<>();
        // The callback result is 0 after a successful download and 1 after a failed one, as the
        // server-down test shows.
        fm.downloadFont(font, res::set);
        waitFor(() -> res.get() != null);
        assertEquals(0, (int) res.get());
        assertTrue(fm.isExistFontFile(font));
        assertNotNull(fm.getFontFilePath(font));

        // Selecting the font makes getCurrentFont report id 7 and the served file name.
        fm.setCurrentFont(font);
        assertEquals(7, fm.getCurrentFont().id);
        assertEquals("nanum.ttf", fm.getCurrentFont().getFontFileName());

        // deleting the current font falls back to the built-in one
        assertTrue(fm.deleteFont(font));
        assertFalse(fm.isExistFontFile(font));
        assertEquals(-1, fm.getCurrentFont().id);
    }

    @Test
    public void serverDownGivesBuiltInOnlyAndFailedDownload() throws Exception {
        // Stopping the server before loading makes the list callback report false, yet it still
        // delivers a list holding only the built-in font.
        server.stop();
        FineFontManager fm = FineFontManager.getInstance(RuntimeEnvironment.getApplication());
        AtomicReference<Boolean> ok = new AtomicReference<>();
        AtomicReference<ArrayList<FineFont>> got = new AtomicReference<>();
        fm.doLoadFontList("setting", (s, list) -> { ok.set(s); got.set(list); });
        waitFor(() -> got.get() != null);
        assertFalse(ok.get());
        assertEquals(1, got.get().size());
        // A font built by hand with a relative url cannot be fetched from the stopped server, so
        // the download reports 1.
        FineFont font = new FineFont();
        font.id = 3;
        font.fontUrl = "files/x.ttf";
        AtomicReference<Integer> res = new AtomicReference<>();
        fm.downloadFont(font, res::set);
        waitFor(() -> res.get() != null);
        assertEquals(1, (int) res.get());
    }
}
