/*
 * Builds the "album" loader through ScreenManager on a test activity, with TestMediaStore holding
 * five Camera photos (bucket "11") and one Downloads photo (bucket "22"). Image read permission is
 * granted before the view is set, and a RecordingHost is the loader's request host. The test waits
 * until the pager holds six pages, taps the first page's album button, and confirms the dialog.
 * Both the pager and the media store must then have one item fewer.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.news.RecordingHost;
import com.lantatix.finechubsdk.HubTestServer;
import com.lantatix.util.RManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import screen.ScreenManager;

/** The "album" page pages the Camera photos with an ad slot after 4, and deletes a photo after confirmation. */
@RunWith(RobolectricTestRunner.class)
public class AlbumContentsLoaderTest {
    @Test
    public void pagesPhotosAndDeletesConfirmedPhoto() throws Exception {
        TestMediaStore.install();
        for (int i = 0; i < 5; i++) {
            // The five photos are one second apart, from 1_700_000_000_000 to 1_700_000_004_000
            // ms.
            TestMediaStore.addPhoto("11", "Camera", 1_700_000_000_000L + i * 1000L);
        }
        TestMediaStore.addPhoto("22", "Downloads", 1_700_000_900_000L);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ScreenContentsLoader loader = new ScreenManager(activity).getScreenContentsLoader("album");
        loader.setScreenContentsLoaderRequest(new RecordingHost());
        LinearLayout parent = new LinearLayout(activity);
        activity.setContentView(parent);
        loader.setView(parent);
        ViewPager[] pager = new ViewPager[1];
        // The pager is looked up inside the polled condition, so the condition is checked again
        // until the adapter exists and reaches the expected count.
        HubTestServer.await(() -> {
            pager[0] = parent.findViewById(RManager.getID(activity, "pager_album_layout"));
            return pager[0].getAdapter() != null && pager[0].getAdapter().getCount() == 6; // 5 photos, ad slot at 4
        });

        // Page tag 0 is the first page, and its child tagged "albumButton" opens the delete
        // confirmation dialog.
        pager[0].findViewWithTag(0).findViewWithTag("albumButton").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(RManager.getID(activity, "btn_album_alert_dialog_confirm")).performClick();
        // Idling lets the deletion and adapter refresh queued on the main looper run.
        shadowOf(Looper.getMainLooper()).idle();

        // The pager drops from 6 to 5 pages (4 photos plus the ad slot), and the store drops from
        // 6 rows to 5 because the delete went through the content resolver.
        assertEquals(5, pager[0].getAdapter().getCount());
        try (android.database.Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(5, c.getCount());
        }
    }
}
