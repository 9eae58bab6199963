/*
 * Exercises the configuration manager's fetch-and-store cycle, its app-info requests and its
 * download of category databases, all against a config server on a loopback port. setUp starts a
 * new server, writes its URL into the app's manifest meta-data under the manager's META_SERVER
 * key, then takes the manager instance, and tearDown stops that server. Each asynchronous call is
 * turned into a plain return value by a latch helper that waits up to 20 seconds. Several tests
 * depend on call order: a stored config is kept until clearConfigUpdateDate makes the next check
 * fetch again.
 */
package com.lantatix.fineadscreensdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.lantatix.screenserver.ScreenConfigServer;

import app.firstscreen.FirstScreenSdkConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** ConfigManager against the config-server replacement on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private Application app;
    private ScreenConfigServer server;
    private ConfigManager config;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // start(0) lets the server pick a free port, so the URL has to be read back from the
        // server instead of being fixed.
        server = new ScreenConfigServer().start(0);
        pointAtServer(server.getUrl());
        config = ConfigManager.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes into the metaData bundle of the package info that Robolectric keeps for this app, so
     * the manager reads the test server's URL as if it came from the manifest. The
     * unreachable-server test calls this again after the manager instance exists and still expects
     * the new URL to be used.
     */
    private void pointAtServer(String url) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(ConfigManager.META_SERVER, url);
    }

    private boolean checkConfig() throws Exception {
        // A one-element array lets the lambda pass its result out, because captured locals must be
        // effectively final.
        final boolean[] result = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        config.doCheckConfigAndUpdate(ok -> {
            result[0] = ok;
            done.countDown();
        });
        // If the callback never fires, this assertion fails the test instead of silently returning
        // the default false.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void fetchesStoresAndRefetchesOnlyWhenDue() throws Exception {
        server.putConfig(app.getPackageName(), "{\"appKey\":\"key-1\",\"contentsHubAppKey\":\"hub-1\",\"defaultContentsCategory\":[\"english\",\"weather\"]}");
        assertTrue(checkConfig());
        assertTrue(FirstScreenSdkConfig.isInitializedSDK(app));
        assertEquals("key-1", config.getAppKey());
        assertEquals("hub-1", config.getContentsHubAppKey());
        // The two-entry category list must come back in server order, so its toString reads
        // "[english, weather]".
        assertEquals("[english, weather]", config.getSelectedContentsCategory().toString());

        // The check still succeeds but the key stays "key-1": the stored config is not due yet, so
        // the server's new value is ignored until clearConfigUpdateDate resets the update date.
        server.putConfig(app.getPackageName(), "{\"appKey\":\"key-2\"}");
        assertTrue(checkConfig());
        assertEquals("key-1", config.getAppKey());
        config.clearConfigUpdateDate();
        assertTrue(checkConfig());
        assertEquals("key-2", config.getAppKey());
    }

    @Test
    public void unreachableServerFailsUntilAConfigIsStored() throws Exception {
        // With the server stopped and nothing stored yet, the check reports false and
        // getServerConfig stays empty.
        server.stop();
        assertFalse(checkConfig());
        assertEquals("", config.getServerConfig());

        server = new ScreenConfigServer().start(0);
        pointAtServer(server.getUrl());
        server.putConfig(app.getPackageName(), "{\"appKey\":\"k\"}");
        assertTrue(checkConfig());
        // Once a config is stored, a failed fetch (server stopped, update date cleared) still
        // reports true and keeps the stored key "k".
        server.stop();
        config.clearConfigUpdateDate();
        assertTrue(checkConfig());
        assertEquals("k", config.getAppKey());
    }

    @Test
    public void appInfoRequestReturnsAndStoresTheServersAppInfo() throws Exception {
        final JSONObject[] received = new JSONObject[1];
        final CountDownLatch first = new CountDownLatch(1);
        // A request without a "package" field gets null data in the callback, and nothing stored
        // is checked here.
        config.doProcessAppInfoRequest(new JSONObject(), (ok, data) -> {
            received[0] = data;
            first.countDown();
        });
        assertTrue(first.await(20, TimeUnit.SECONDS));
        assertNull(received[0]);

        server.putAppInfo(app.getPackageName(), "{\"app_name\":\"English\",\"version\":3}");
        final boolean[] success = new boolean[1];
        final CountDownLatch second = new CountDownLatch(1);
        // With the package name set, the callback gets the server's app info, and
        // getAppInfoData(0) returns the same JSON from storage.
        config.doProcessAppInfoRequest(new JSONObject().put("package", app.getPackageName()), (ok, data) -> {
            success[0] = ok;
            received[0] = data;
            second.countDown();
        });
        assertTrue(second.await(20, TimeUnit.SECONDS));
        assertTrue(success[0]);
        assertEquals("English", received[0].getString("app_name"));
        assertEquals(3, new JSONObject(config.getAppInfoData(0)).getInt("version"));
    }

    @Test
    public void selectedCategoryDatabaseIsDownloadedOnceAndAgainWhenCleared() throws Exception {
        server.putFile("idiom.db", new byte[]{1, 2, 3});
        // Only "idiom" has a contentsDB entry, and its url points back at the same server's files
        // path. That is why "english" is not a server category, while "idiom" needs a download.
        server.putConfig(app.getPackageName(), "{\"defaultContentsCategory\":[\"english\",\"idiom\"],"
                + "\"contentsDB\":{\"idiom\":{\"url\":\"" + server.getUrl() + "files/idiom.db\",\"version\":2}}}");
        assertTrue(checkConfig());
        ScreenContentsManager contents = ScreenContentsManager.getInstance(app);
        assertTrue(contents.isCategoryDBOnServer("idiom"));
        assertFalse(contents.isCategoryDBOnServer("english"));
        assertTrue(contents.isNeedDownloadContents(config.getSelectedContentsCategory()));

        assertEquals(ScreenContentsManager.RESULT_OK, updateDB(contents));
        // The 3-byte served file must end up as the app database file contents_idiom.db with
        // length 3.
        assertEquals(3, app.getDatabasePath("contents_idiom.db").length());
        assertFalse(contents.isNeedDownloadContents(config.getSelectedContentsCategory()));

        // Clearing idiom's stored info marks it as needed again. With the server stopped, the
        // second update then returns RESULT_FAIL.
        contents.clearCategoryDBInfo("idiom");
        server.stop();
        assertTrue(contents.isNeedDownloadContents(config.getSelectedContentsCategory()));
        assertEquals(ScreenContentsManager.RESULT_FAIL, updateDB(contents));
    }

    /**
     * Uses the same latch pattern as checkConfig, but for the integer result codes of the database
     * update.
     */
    private int updateDB(ScreenContentsManager contents) throws Exception {
        final int[] result = new int[1];
        final CountDownLatch done = new CountDownLatch(1);
        contents.doCheckAndUpdateDB(r -> {
            result[0] = r;
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return result[0];
    }
}
