/*
 * Runs a local CPI server and points the app at it through a manifest meta-data entry. It then
 * checks that the adapter's listener receives the stored campaign ids, or onFailure when the
 * server holds nothing for the package. setUp and tearDown start and stop a server for each test,
 * and fetch builds the adapter and polls until either callback fills the result.
 */
package cpi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.lantatix.cpiserver.CpiServer;
import com.lantatix.fineadscreensdk.activity.GetNotificationCpiDataAdapter;
import com.lantatix.fineadscreensdk.external.ExtGetNotificationCpiDataAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** The CPI adapter hands the campaign ids the CPI server holds for this app to its listener. */
@RunWith(RobolectricTestRunner.class)
public class GetNotificationCpiDataAdapterTest {
    private CpiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port; getUrl reports the one in use.
        server = new CpiServer().start(0);
        // Robolectric's package manager exposes mutable package info, so meta-data can be added
        // before the adapter reads it; metaData is null when the manifest declares none, hence the
        // new Bundle.
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString(GetNotificationCpiData.META_SERVER, server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String fetch() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        // Constructing the adapter is enough to start the request; the result holder is set from
        // the listener callbacks.
        new GetNotificationCpiDataAdapter(app, new ExtGetNotificationCpiDataAdapter.ExtOnContentsDataListener() {
            @Override public void onSuccess(String campaignIds) { result.set(campaignIds); }
            @Override public void onFailure() { result.set("failure"); }
        });
        // Up to 500 passes, each sleeping 10 ms and advancing looper time 10 ms; a null return
        // means no callback arrived.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return result.get();
    }

    @Test
    public void deliversCampaignIds() throws Exception {
        // The server keys its answer by package name, so this is the entry the adapter's request
        // finds.
        server.put(app.getPackageName(), "{\"campaignIds\":\"c1,c2\"}");
        assertEquals("c1,c2", fetch());
    }

    @Test
    public void reportsFailureWhenServerHasNone() throws Exception {
        assertEquals("failure", fetch());
    }
}
