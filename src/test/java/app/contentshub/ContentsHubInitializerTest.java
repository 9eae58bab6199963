/*
 * Robolectric test of ContentsHubInitializer.initialize against a local test server, with a
 * listener that records each outcome as a string. A first call while the server runs must report
 * loaded, store the server's hub icon list in ContentsHubConfig and leave the initializer in full
 * version. After the server stops, a second call must report failed.
 */
package app.contentshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.contentshub.listener.ContentsHubInitListener;

import com.lantatix.chubserver.NewsHubServer;
import com.lantatix.finechubsdk.HubTestServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import y3.ContentsHubConfig;

/** Hub start: initialize reads the hub config from the server; no server means onFailed. */
@RunWith(RobolectricTestRunner.class)
public class ContentsHubInitializerTest {
    /**
     * Shared by both calls; its size tells await how many outcomes have arrived, because results
     * are reported later rather than during initialize.
     */
    private final List<String> results = new ArrayList<>();
    private final ContentsHubInitListener listener = new ContentsHubInitListener() {
        @Override
        public void onLoaded() {
            results.add("loaded");
        }

        @Override
        public void onFailed() {
            results.add("failed");
        }
    };

    @Test
    public void loadsHubIconsFromServerThenFailsWhenServerIsGone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NewsHubServer server = HubTestServer.start();
        server.addHubIcon("https://news.test/icon.png");

        ContentsHubInitializer.initialize(context, true, false, null, "app", "hub", "gaid", listener);
        HubTestServer.await(() -> results.size() == 1);
        assertEquals("loaded", results.get(0));
        // The icon added to the server must come back from the preferences that ContentsHubConfig
        // reads.
        assertEquals(Collections.singletonList("https://news.test/icon.png"), ContentsHubConfig.createInstance(context).getHubIconDatas());
        assertTrue(ContentsHubInitializer.isFullVersion());

        server.stop();
        ContentsHubInitializer.initialize(context, false, false, null, "app", "hub", "gaid", listener);
        // Index 1 holds this call's outcome, because the first call already added one entry.
        HubTestServer.await(() -> results.size() == 2);
        assertEquals("failed", results.get(1));
    }
}
