/*
 * Registers MarketConfigurator under the FineScreenConfigurator meta-data key of the app's package
 * info, then asks ExtShareAdapter for the app's share adapter. showShare must start a chooser
 * wrapping a send intent. Its subject must be the app's title, and its text must open with the
 * app's pitch and end with the configurator's market URL.
 */
package com.ralvarel.english.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lantatix.fineadscreensdk.api.FineScreenConfigurator;
import com.lantatix.fineadscreensdk.external.ExtShareAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareAppAdapterTest {

    /** The app's configurator as the SDK finds it (meta-data FineScreenConfigurator). */
    public static class MarketConfigurator extends FineScreenConfigurator {
        public MarketConfigurator(Context context) {
            super(context);
        }

        @Override
        public String getMarketUrl() {
            // The share text ends with this URL, after "Get it here:" and a blank line, as the
            // last assertion checks.
            return "https://play.google.com/store/apps/details?id=com.ralvarel.english";
        }
    }

    @Test
    public void sharesTitleRecommendTextsAndMarketUrl() {
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data is read from the package info, so Robolectric's mutable copy is changed
        // before getShareAdapter looks up the class name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("FineScreenConfigurator", MarketConfigurator.class.getName());

        ExtShareAdapter adapter = ExtShareAdapter.getShareAdapter(app);
        assertTrue(adapter instanceof ShareAppAdapter);
        adapter.showShare();

        // The adapter was made with the application context, so the chooser it starts is recorded
        // on the application's shadow.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("[English] Learn English on your lock screen", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Every time you unlock your phone"));
        assertTrue(text, text.endsWith("Get it here:\n\nhttps://play.google.com/store/apps/details?id=com.ralvarel.english"));
    }
}
