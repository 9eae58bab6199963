package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.screenserver.ScreenConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreenContentsSelActivityTest {
    @Test
    public void saveAsksForTheCategoryPermissionThenStoresTheChoice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenConfigServer server = new ScreenConfigServer().start(0);
        try {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString(ConfigManager.META_SERVER, server.getUrl());
            server.putConfig(app.getPackageName(), "{\"contentsCategory\":[\"english\",\"todo\"],\"defaultContentsCategory\":[\"english\"]}");
            CountDownLatch done = new CountDownLatch(1);
            // The fetch calls back asynchronously; the latch waits up to 20 s, and the server is
            // stopped once the fetch has called back or timed out.
            ConfigManager.getInstance(app).doCheckConfigAndUpdate(ok -> done.countDown());
            assertTrue(done.await(20, TimeUnit.SECONDS));
        } finally {
            server.stop();
        }

        // A plain activity serves as caller, and its shadow records the start of the selection
        // screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenContentsSelActivity.startActivity(caller);
        ScreenContentsSelActivity activity = Robolectric.buildActivity(ScreenContentsSelActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rv = dialog.findViewById(R.id.rv_list);
        // The list is measured and laid out by hand at 1000 px wide and at most 2000 px tall so
        // its rows exist as child views; getChildAt returns null for rows that have not been laid
        // out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1000, 2000);
        rv.getChildAt(1).performClick();
        dialog.findViewById(R.id.bt_positive).performClick();

        // the todo category needs the calendar: the permission screen asks for it
        Intent ask = shadowOf(activity).getNextStartedActivity();
        PermCheckActivity perm = Robolectric.buildActivity(PermCheckActivity.class, ask).setup().get();
        // Agreeing in the permission screen's dialog makes it ask the system, whose reply is then
        // simulated directly.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_ok).performClick();
        String[] calendar = {Manifest.permission.READ_CALENDAR};
        shadowOf(app).grantPermissions(calendar);
        // The reply uses PermCheckActivity.REQ_PERMISSIONS as the request code, matching what the
        // activity asked with.
        perm.onRequestPermissionsResult(PermCheckActivity.REQ_PERMISSIONS, calendar, new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the work the granted result posts to the main looper before the stored choice and
        // finishing are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("english", "todo"), ConfigManager.getInstance(app).getSelectedContentsCategory());
        assertTrue(activity.isFinishing());
    }
}
