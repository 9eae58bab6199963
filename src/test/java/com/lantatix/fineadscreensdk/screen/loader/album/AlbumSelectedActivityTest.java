/*
 * Starts the bucket chooser through its own startActivity helper, then builds the activity from
 * the captured intent. Four photos in three buckets must appear as three rows, ordered by newest
 * photo, with a count per bucket and Camera already selected. Tapping Trips and then OK must store
 * both bucket ids and finish the activity.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.finechubsdk.HubTestServer;
import com.lantatix.util.RManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bucket chooser lists the photo buckets, preselects Camera, and OK stores the chosen ids. */
@RunWith(RobolectricTestRunner.class)
public class AlbumSelectedActivityTest {
    @Test
    public void listsBucketsAndStoresChosenIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both image read permissions are granted before the activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        TestMediaStore.install();
        TestMediaStore.addPhoto("11", "Camera", 1_700_000_000_000L);
        TestMediaStore.addPhoto("11", "Camera", 1_700_000_100_000L);
        TestMediaStore.addPhoto("22", "Trips", 1_700_000_200_000L);
        TestMediaStore.addPhoto("33", "Screenshots", 1_600_000_000_000L);

        // The helper only fires an intent. Robolectric records it, and it is replayed through
        // buildActivity so the activity gets the same intent.
        AlbumSelectedActivity.startActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        AlbumSelectedActivity activity = Robolectric.buildActivity(AlbumSelectedActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(RManager.getID(activity, "rv_album_list"));
        // Three rows are expected because the photos fall into buckets "11", "22" and "33".
        HubTestServer.await(() -> list.getAdapter().getItemCount() == 3);
        // An explicit measure and layout at 1080x1920 makes the RecyclerView bind view holders.
        // Without them, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // newest photo first: Trips, Camera (2 photos), Screenshots
        View trips = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Trips", ((TextView) trips.findViewById(RManager.getID(activity, "tv_setting_album_name"))).getText().toString());
        View camera = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2", ((TextView) camera.findViewById(RManager.getID(activity, "tv_setting_album_count"))).getText().toString());
        // Camera shows its selected mark before any tap.
        assertEquals(View.VISIBLE, camera.findViewById(RManager.getID(activity, "iv_selected_img")).getVisibility());

        trips.performClick();
        activity.findViewById(RManager.getID(activity, "btn_ok")).performClick();

        JSONArray stored = new JSONArray(ConfigManager.getInstance(app).getContentsConfig("albumSelectedIdKey"));
        // The stored array holds the preselected "11" and the tapped "22". Their order is not
        // checked, only that both are present.
        assertEquals(2, stored.length());
        assertTrue(stored.toString().contains("\"11\"") && stored.toString().contains("\"22\""));
        assertTrue(activity.isFinishing());
    }
}
