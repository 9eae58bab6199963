/*
 * Runs the image-search client against a local stub server: the first search returns two images
 * whose URL serves a 32-pixel-wide picture, and after the server stops a second search reports an
 * error with no list.
 */
package com.lantatix.fineadscreensdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.ralvarel.english.util.ServiceUrl;
import com.themesdk.feature.network.data.FineAppImageSearchResult;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ImageSearchServer;

@RunWith(RobolectricTestRunner.class)
public class FineAppImageSearchClientTest {

    @Test
    public void findsPicturesForAWordCard() throws Exception {
        ImageSearchServer server = new ImageSearchServer();
        Application app = RuntimeEnvironment.getApplication();
        // Writes the stub's URL into the app's manifest metadata under ServiceUrl.IMAGE_SEARCH,
        // which is where the client finds its endpoint.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(ServiceUrl.IMAGE_SEARCH, server.getUrl());
        final Object[] box = new Object[2];
        FineAppImageSearchClient.getInstance(app).searchForWordCard("bicycle", (images, error) -> {
            box[0] = images;
            // Mapping a null error to "ok" keeps box[1] null until the callback runs, which is
            // what the wait loop checks.
            box[1] = error == null ? "ok" : error;
        });
        for (int i = 0; i < 500 && box[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        @SuppressWarnings("unchecked")
        List<FineAppImageSearchResult.ImageObject> images = (List<FineAppImageSearchResult.ImageObject>) box[0];
        assertEquals("ok", box[1]);
        assertEquals(2, images.size());
        // Fetches the first result's URL and decodes it, showing the link points at a real
        // 32-pixel-wide image.
        try (InputStream in = new URL(images.get(0).imageUrl).openStream()) {
            assertEquals(32, BitmapFactory.decodeStream(in).getWidth());
        }
        server.stop();

        // Only box[1] is reset; box[0] still holds the first list, so the later assertNull proves
        // the failing callback passed null.
        box[1] = null;
        FineAppImageSearchClient.getInstance(app).searchForWordCard("bicycle", (list, error) -> {
            box[0] = list;
            box[1] = error;
        });
        for (int i = 0; i < 500 && box[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(box[1]);
        assertNull(box[0]);
    }
}
