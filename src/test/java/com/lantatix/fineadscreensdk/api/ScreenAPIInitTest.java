/*
 * Runs ScreenAPI.doInitSDK against a local ScreenConfigServer whose URL is placed in the app's
 * manifest metadata under ConfigManager.META_SERVER. The ScreenAPI singleton is reset by
 * reflection before each test, so the init state of one test never carries into the next.
 * Callbacks come from other threads and are awaited with a latch. The tests cover success, an
 * unreachable server, and the app-info request returning the server's JSON.
 */
package com.lantatix.fineadscreensdk.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.screenserver.ScreenConfigServer;
import com.ralvarel.english.db.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** doInitSDK on a fresh install fills the settings DB, fetches the config and reports. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAPIInitTest {
    private Application app;
    private ScreenConfigServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // ScreenAPI keeps the context of its first caller: start from a new instance in each test
        Field instance = ScreenAPI.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so null is passed as the target and the field is set back to null.
        instance.set(null, null);
        server = new ScreenConfigServer().start(0);
        // The server URL is put into the package's application metadata, where the config lookup
        // finds it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(ConfigManager.META_SERVER, server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The single-slot array carries the callback's value out of the lambda; the latch waits up to
     * 20 s and fails the test if the callback never comes.
     */
    private boolean init() throws Exception {
        final boolean[] result = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        ScreenAPI.getInstance(app).doInitSDK(ok -> {
            result[0] = ok;
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void initFetchesConfigAndFillsTheSettings() throws Exception {
        server.putConfig(app.getPackageName(), "{\"appKey\":\"key\"}");
        assertFalse(ScreenAPI.getInstance(app).isInitializedSDK());
        assertTrue(init());
        ScreenAPI api = ScreenAPI.getInstance(app);
        assertTrue(api.isInitializedSDK());
        // A successful init seeds the settings database, so the lockScreenEnabled row exists
        // afterwards.
        assertTrue(AppDatabase.getDatabase(app).getValue("lockScreenEnabled") != null);
        assertTrue(api.isEnabledFirstScreen());
        api.setFirstScreenEnable(false);
        assertFalse(api.isEnabledFirstScreen());
        assertFalse(api.isFullVersion());
    }

    @Test
    public void unreachableServerLeavesTheSdkUninitialised() throws Exception {
        // Stopping the server before init makes the config fetch fail, so the callback reports
        // false and the first-screen flag stays off.
        server.stop();
        assertFalse(init());
        assertFalse(ScreenAPI.getInstance(app).isInitializedSDK());
        assertFalse(ScreenAPI.getInstance(app).isEnabledFirstScreen());
    }

    @Test
    public void appInfoByServerIsTheServersJson() throws Exception {
        server.putAppInfo(app.getPackageName(), "{\"app_name\":\"English\"}");
        final org.json.JSONObject[] received = new org.json.JSONObject[1];
        final CountDownLatch done = new CountDownLatch(1);
        // An empty request object is sent, and whatever JSON the server stored for this package
        // comes back as the callback's data.
        ScreenAPI.getInstance(app).doGetAppInfoByServer(new org.json.JSONObject(), (ok, data) -> {
            received[0] = data;
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue("English".equals(received[0].getString("app_name")));
    }
}
