/*
 * Sets up the app, then follows its screens from the launcher intent. It creates the startup
 * content provider, starts a screen-config server holding a demo config for the package, and
 * brings up content, theme and weather servers on fixed ports. Each screen is built and set up,
 * the looper runs for one second, and the visible view tree is printed and drawn to a PNG, with a
 * showing dialog of that screen drawn over it. Whatever activity the screen starts within eight
 * seconds becomes the next screen, for up to MAX_SCREENS screens.
 */
package com.ralvarel.english.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.lantatix.screenserver.ScreenConfigServer;
import com.lantatix.server.FineContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Clock;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import themeserver.ThemeListServer;
import weatherserver.WeatherServer;

/**
 * Not a *Test (surefire skips it; Launch runs it). With the stand-in servers running on the ports the app's
 * settings name, it starts the manifest's launcher activity, then each screen that one starts (up to
 * MAX_SCREENS), printing every screen's view tree and saving it as target/screenshots/launch-N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreen {
    /**
     * Caps the number of screens followed, so a chain of activities that keep starting one another
     * still ends.
     */
    private static final int MAX_SCREENS = 4;
    /**
     * How long waitForNextScreen keeps polling for a started activity before it reports none.
     */
    private static final long WAIT_NEXT_MS = 8000;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers before Application.onCreate (WorkManager starts through one)
        Robolectric.buildContentProvider(InitializationProvider.class).create();
        // Port 8930 and the ports below must match the app's settings, or the app's requests reach
        // no server.
        ScreenConfigServer config = new ScreenConfigServer().start(8930);
        config.putConfig(app.getPackageName(), "{\"appKey\":\"english-demo\",\"contentsHubAppKey\":\"hub-demo\","
                + "\"defaultContentsCategory\":[\"english\",\"weather\",\"news\"]}");
        new FineContentServer(18730);
        new ThemeListServer(18408);
        new WeatherServer(18731, Clock.systemUTC());
        System.out.println("application: " + app.getClass().getName() + " package " + app.getPackageName());

        // Null when the manifest has no launcher activity, in which case the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher intent: " + intent);
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // One second of looper time lets posted work, such as loading and layout, run before
            // the screenshot.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screenshot(activity, n);
            // Null ends the loop; otherwise the next screen is built from the exact intent the app
            // started.
            intent = waitForNextScreen(app, activity);
        }
    }

    /** The next activity the screen (or a background thread through the application) starts, if any. */
    private static Intent waitForNextScreen(Application app, Activity activity) throws InterruptedException {
        // Each round advances the main looper 100 ms and sleeps 50 ms, until the 8000 ms deadline
        // passes.
        long end = System.currentTimeMillis() + WAIT_NEXT_MS;
        while (System.currentTimeMillis() < end) {
            // The activity's own starts are checked first. A start made through the application
            // context is recorded on the application instead.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            // Intents without a component are dropped, since the loop needs a class name to build
            // the next screen.
            if (next != null && next.getComponent() != null) {
                System.out.println("next screen: " + next);
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("no further screen");
        return null;
    }

    /**
     * Prints the decor view tree, then draws it into a bitmap at least 1x1, because createBitmap
     * rejects a zero size. The PNG is named by screen number and activity class.
     */
    private static void screenshot(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("--- screen " + n + ": " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "") + " ---");
        dump(root, 0);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may belong to an earlier screen, so it is drawn only when it is
        // showing and its context unwraps to this activity.
        if (dialog != null && dialog.isShowing() && ownedBy(dialog.getContext(), activity)) {
            // a dialog is a window of its own: draw it dimmed over the screen, centred
            View d = dialog.getWindow().getDecorView();
            System.out.println("  dialog:");
            dump(d, 2);
            // Alpha 0x99 is 153/255, so black at about 60% opacity dims the screen.
            canvas.drawColor(0x99000000);
            // With the configured 360x640 dp at xhdpi the bitmap is 720x1280, so a 600x400 dialog
            // is shifted by (60, 440).
            canvas.translate((bmp.getWidth() - d.getWidth()) / 2f, (bmp.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File out = new File("target/screenshots/launch-" + n + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screenshots on first use; FileOutputStream cannot create a file in a
        // missing directory.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * Unwraps ContextWrapper layers until it reaches the activity or a context that is not a
     * wrapper.
     */
    private static boolean ownedBy(android.content.Context c, Activity activity) {
        while (c instanceof android.content.ContextWrapper && c != activity) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c == activity;
    }

    private static void dump(View v, int depth) {
        // Views that are not VISIBLE, along with all their children, are left out of the printout.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID ? "" : " #" + name(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // One line per view: indentation by depth, class, id name, any text, then left,top and
        // width x height in pixels.
        System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1);
        }
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            // getResourceEntryName throws for ids with no resource entry, such as ids made at
            // runtime, so those print as hex.
            return Integer.toHexString(v.getId());
        }
    }
}
