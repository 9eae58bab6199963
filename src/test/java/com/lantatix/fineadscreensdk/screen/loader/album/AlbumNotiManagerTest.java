/*
 * Checks that the album notification picks its photo only from buckets stored under
 * albumSelectedIdKey. With one Camera photo in bucket "11" and one Trips photo in bucket "22", and
 * only "22" stored, the pick can only be the Trips photo. The returned data must therefore carry
 * that photo's uri and its taken time formatted as yyyy.MM.dd in the default locale.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.lantatix.fineadscreensdk.config.ConfigManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Album feeder: the notification photo is a random photo of the chosen buckets. */
@RunWith(RobolectricTestRunner.class)
public class AlbumNotiManagerTest {
    @Test
    public void picksPhotoOfChosenBucket() {
        Application app = RuntimeEnvironment.getApplication();
        TestMediaStore.install();
        TestMediaStore.addPhoto("11", "Camera", 1_700_000_000_000L);
        Uri trip = TestMediaStore.addPhoto("22", "Trips", 1_700_000_200_000L);
        // The chosen bucket ids are stored as a JSON array string in the manager's contents
        // config.
        ConfigManager.getInstance(app).setContentsConfig("albumSelectedIdKey", "[\"22\"]");

        AlbumContentsData data = AlbumNotiManager.getInstance(app).getAlbumNotiData();

        assertEquals(trip, data.getImageUri());
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(1_700_000_200_000L), data.getDate());
    }
}
