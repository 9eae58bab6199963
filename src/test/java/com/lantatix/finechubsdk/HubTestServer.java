package com.lantatix.finechubsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lantatix.chubserver.NewsHubServer;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Starts the hub server stand-in on a free loopback port and points the hub's setting at it. */
public final class HubTestServer {
    public static NewsHubServer start() throws Exception {
        NewsHubServer server = new NewsHubServer(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("chub_config", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://127.0.0.1:" + server.getPort() + "/").commit();
        return server;
    }

    /** Runs the main looper until the condition holds (worker threads answer in the meantime). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
