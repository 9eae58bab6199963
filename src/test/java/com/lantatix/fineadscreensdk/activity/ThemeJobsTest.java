/*
 * Runs the theme-selection and theme-editing screens end to end against a local ThemeListServer
 * whose URL is written into the SDK's preferences before each test. Themes flow from the server
 * into PhotoThemeFragment, then into the photo or GIF editor, and are saved into
 * ScreenThemeHistoryDB and ThemeUtil's current theme, which the lock screen reads back. Work on
 * background threads is awaited by polling while idling the main looper. A Canvas shadow lets the
 * editor's off-screen preview draws pass under Robolectric's legacy graphics.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.view.IndicatorSeekBar;
import com.lantatix.fineadscreensdk.config.theme.ScreenThemeHistoryDB;
import com.lantatix.fineadscreensdk.util.GPUImageFilterTools;
import com.lantatix.fineadscreensdk.util.ThemeUtil;
import com.lantatix.fineadscreensdk.view.photoview.PhotoView;
import com.themesdk.feature.gif.encoder.EncodingListener;
import com.themesdk.feature.gif.encoder.MeiGifEncoder;
import com.themesdk.feature.gif.glide.KbdGifDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.lockscreen.settings.PhotoThemeFragment;
import app.settings.dialog.SettingDialog;
import screentheme.ScreenThemeHistory;
import screentheme.ScreenThemePhotoData;
import theme.ThemeDataLoader;
import themeserver.ThemeListServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ThemeJobsTest.OffCanvasShadow.class)
public class ThemeJobsTest {
    /**
     * The editor draws the lock-screen preview into a bitmap through a scale matrix. Robolectric's
     * legacy Canvas ignores the matrix and throws on a bitmap placed wholly past the right edge,
     * where a device draws nothing (native graphics, which would scale, has no Linux Arm build).
     */
    @Implements(value = Canvas.class, isInAndroidSdk = false)
    public static class OffCanvasShadow extends ShadowLegacyCanvas {
        @Implementation
        @Override
        protected void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // Only this one exception is swallowed; any other failure in drawBitmap still reaches
            // the test.
            try {
                super.drawBitmap(bitmap, left, top, paint);
            } catch (ArrayIndexOutOfBoundsException offCanvas) {
                // nothing of the bitmap lands on the canvas
            }
        }
    }

    /**
     * Rebuilt in setUp and stopped in tearDown, so each test starts from a server holding only the
     * themes it adds itself.
     */
    private ThemeListServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = new ThemeListServer(0);
        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the URL is already stored before any activity in the
        // test reads it.
        app.getSharedPreferences("fassdk_theme", Context.MODE_PRIVATE).edit().putString("theme_server_url", server.getBaseUrl()).commit();
        // Cleared again in tearDown, so the property does not leak into other test classes that
        // run in the same JVM.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Polls up to 1000 times, idling the main looper and then sleeping 10 ms each round, which
     * gives callbacks posted from network or decoding threads a chance to run. The sleeps alone
     * add up to about 10 s. The final assert makes a timeout fail the test instead of passing
     * silently.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Produces a solid 60×100 image; PNG is lossless, so pixels read back after decoding keep
     * exactly this colour.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void serverPhotoThemeIsDownloadedForTheEditorAndSavedWithItsPicture() throws Exception {
        byte[] picture = png(Color.MAGENTA);
        // The picture is served by the test server itself, so the byte comparison at the end
        // checks a real download.
        server.addTheme("info", server.putImage("1.png", picture), null, "https://src.example/1");
        ScreenThemeSelectActivityV2 activity = Robolectric.buildActivity(ScreenThemeSelectActivityV2.class,
                ScreenThemeSelectActivityV2.getIntent(app)).setup().get();
        final PhotoThemeFragment photos = (PhotoThemeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_theme_select_fragment);
        // Themes load asynchronously from the server, so the test waits until the single theme
        // added above is listed.
        await(() -> photos.getThemes().size() == 1);

        photos.onThemeClick(photos.getThemes().get(0));
        // The click downloads the picture before the editor is started, so the launch only appears
        // after background work finishes.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenThemePhotoEditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives a local file URI for the downloaded copy, while the server's source
        // link passes through unchanged in its own extra.
        assertTrue(editor.getStringExtra("EXTRA_IMAGE_URI").startsWith("file:"));
        assertEquals("https://src.example/1", editor.getStringExtra("EXTRA_IMAGE_FROM_URI"));

        // saved from the editor: the theme keeps the server's picture as its original
        final ScreenThemePhotoEditActivity edit = Robolectric.buildActivity(ScreenThemePhotoEditActivity.class, editor).setup().get();
        await(() -> loaded(edit));
        edit.findViewById(R.id.tv_photo_edit_finish).performClick();
        await(edit::isFinishing);
        ScreenThemeHistory saved = ScreenThemeHistoryDB.getInstance(app).getHistoryList().get(0);
        // Byte-for-byte equality means the saved original is the served file itself, not a
        // re-encoded copy.
        assertTrue(Arrays.equals(picture, Files.readAllBytes(new File(saved.orgImage).toPath())));
        assertEquals(Uri.fromFile(new File(saved.orgImage)).toString(), ThemeUtil.getInstance(app).getCurrentThemeInfo().imageUri);
    }

    @Test
    public void browseModeThreeSearchesTheKeyword() throws Exception {
        server.addTheme("sea", "https://img.example/sea.jpg", null, "https://src.example/sea");
        ScreenThemeSelectActivityV2 select = Robolectric.buildActivity(ScreenThemeSelectActivityV2.class,
                ScreenThemeSelectActivityV2.getIntent(app, 3, "sea", "photo")).setup().get();
        Intent search = shadowOf(select).getNextStartedActivity();
        assertEquals(ScreenThemePhotoSearchActivity.class.getName(), search.getComponent().getClassName());

        ScreenThemePhotoSearchActivity activity = Robolectric.buildActivity(ScreenThemePhotoSearchActivity.class, search).setup().get();
        final PhotoThemeFragment photos = (PhotoThemeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_theme_list_fragment);
        await(() -> photos.getThemes().size() == 1);
        assertEquals("https://img.example/sea.jpg", photos.getThemes().get(0).imageUrl);
    }

    @Test
    public void browseModeOneShowsTheRecommendedThemes() throws Exception {
        server.addTheme("1006", "https://img.example/r.jpg", null, "https://src.example/r");
        ScreenThemeSelectActivityV2 select = Robolectric.buildActivity(ScreenThemeSelectActivityV2.class,
                ScreenThemeSelectActivityV2.getIntent(app, 1)).setup().get();
        Intent recommend = shadowOf(select).getNextStartedActivity();
        assertEquals(ScreenThemeRecommendActivity.class.getName(), recommend.getComponent().getClassName());

        ScreenThemeRecommendActivity activity = Robolectric.buildActivity(ScreenThemeRecommendActivity.class, recommend).setup().get();
        final PhotoThemeFragment photos = (PhotoThemeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_theme_list_fragment);
        await(() -> photos.getThemes().size() == 1);
        assertEquals("https://img.example/r.jpg", photos.getThemes().get(0).imageUrl);
    }

    @Test
    public void historyTabReopensASavedGifInTheGifEditorAndLongPressRemovesIt() throws Exception {
        File gif = new File(app.getFilesDir(), "saved.gif");
        // Only the three header letters are written; this is enough to create a history entry
        // pointing at a .gif file.
        Files.write(gif.toPath(), new byte[]{'G', 'I', 'F'});
        ScreenThemeHistoryDB.getInstance(app).saveHistory(ScreenThemeHistory.createPhotoThemeHistory("GIF", gif, gif, null, new ScreenThemePhotoData()));
        ScreenThemeSelectActivityV2 activity = Robolectric.buildActivity(ScreenThemeSelectActivityV2.class,
                ScreenThemeSelectActivityV2.getIntent(app)).setup().get();
        ((ViewGroup) activity.findViewById(R.id.ll_theme_select_tabs)).getChildAt(3).performClick();
        RecyclerView grid = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.fl_theme_select_fragment).getView();
        // Each raw 400 has zero in its two mode bits, so it acts as an UNSPECIFIED MeasureSpec of
        // size 400; measuring and laying out by hand makes the RecyclerView create the row clicked
        // below.
        grid.measure(400, 400);
        grid.layout(0, 0, 400, 400);

        grid.getChildAt(0).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenThemeGifEditActivity.class.getName(), editor.getComponent().getClassName());
        // The GIF entry opens the GIF editor and is flagged as coming from history, not as a new
        // pick.
        assertTrue(editor.getBooleanExtra("EXTRA_FROM_HISTORY", false));
        grid.getChildAt(0).performLongClick();
        // A long press on the same row deletes the entry from the database right away.
        assertEquals(0, ScreenThemeHistoryDB.getInstance(app).getHistoryList().size());
    }

    @Test
    public void savedPhotoThemeReopensWithItsFilterAndBlurAndAsksBeforeLeavingAChange() throws Exception {
        File photo = new File(app.getFilesDir(), "saved.png");
        Files.write(photo.toPath(), png(Color.CYAN));
        ScreenThemePhotoData saved = new ScreenThemePhotoData();
        // The filter list is indexed by the enum ordinal, so this picks the INVERT entry as long
        // as the list follows the enum's order.
        saved.setFilterData(GPUImageFilterTools.getFilterList(app).get(GPUImageFilterTools.FilterType.INVERT.ordinal()));
        saved.setBlur(25); // what the blur bar reports at its end
        Activity history = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenThemeCommonEditActivity.startActivity(history, ScreenThemeHistory.createPhotoThemeHistory("PHOTO", photo, photo, null, saved), 1);
        final ScreenThemePhotoEditActivity edit = Robolectric.buildActivity(ScreenThemePhotoEditActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        await(() -> loaded(edit));

        PhotoView photoView = edit.findViewById(R.id.pv_photo_edit);
        // Inverting cyan (0, 255, 255) gives (255, 0, 0), so red at the centre pixel shows that
        // the saved filter was reapplied on open.
        assertEquals(Color.RED, ((BitmapDrawable) photoView.getDrawable()).getBitmap().getPixel(30, 50)); // cyan inverted
        // The stored blur of 25 puts the bar at its last index, 100.
        assertEquals(100, ((IndicatorSeekBar) edit.findViewById(R.id.isb_photo_edit_blur)).getCurrentIdx());
        // a change made after opening is asked about before leaving
        IndicatorSeekBar opacity = edit.findViewById(R.id.isb_photo_edit_opacity);
        // Calling the listener directly with fromUser true imitates a user drag that happens after
        // loading, which marks the theme as changed.
        opacity.onProgressChanged(opacity, 60, true);
        edit.onBackPressed();
        // With an unsaved change, back shows a SettingDialog instead of leaving, so the activity
        // keeps running.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingDialog);
        assertFalse(edit.isFinishing());
    }

    /**
     * The editor hides its progress overlay once the picture has loaded, so a GONE overlay is the
     * signal that loading is done.
     */
    private static boolean loaded(Activity activity) {
        return activity.findViewById(R.id.rl_photo_edit_progress).getVisibility() == View.GONE;
    }

    @Test
    public void photoThemeSaveStoresOriginalThumbHistoryAndCurrentTheme() throws Exception {
        File photo = new File(app.getFilesDir(), "beach.png");
        Files.write(photo.toPath(), png(Color.CYAN));
        Intent intent = new Intent(app, ScreenThemePhotoEditActivity.class).putExtra("EXTRA_IMAGE_URI", Uri.fromFile(photo).toString());
        final ScreenThemePhotoEditActivity activity = Robolectric.buildActivity(ScreenThemePhotoEditActivity.class, intent).setup().get();
        await(() -> loaded(activity));

        IndicatorSeekBar opacity = activity.findViewById(R.id.isb_photo_edit_opacity);
        // A bar value of 60 is stored as opacity 40, as the assertions below check both in the
        // history entry and in ThemeUtil.
        opacity.onProgressChanged(opacity, 60, true);
        activity.findViewById(R.id.tv_photo_edit_finish).performClick();
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<ScreenThemeHistory> history = ScreenThemeHistoryDB.getInstance(app).getHistoryList();
        assertEquals(1, history.size());
        assertEquals(40, history.get(0).screenThemePhotoData.getOpacity());
        assertTrue(history.get(0).thumbImage.endsWith(".png") && new File(history.get(0).thumbImage).exists());
        // The original is an exact copy of the picked file, while the thumbnail is a separate .png
        // that must exist on disk.
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(history.get(0).orgImage).toPath())));
        assertEquals(40, ThemeUtil.getInstance(app).getThemeOpacity());
        assertEquals(Uri.fromFile(new File(history.get(0).orgImage)).toString(), ThemeUtil.getInstance(app).getCurrentThemeInfo().imageUri);

        // then the lock screen shows the new background under the theme's shade (40% black)
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, new Intent(app, ScreenActivity.class)).setup().get();
        final PhotoView background = screen.findViewById(R.id.pv_background);
        await(() -> background.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0) == Color.CYAN);
        // An alpha of 0x66 is 102 out of 255, which is 40 %, so the shade is black at the saved
        // opacity.
        assertEquals(0x66000000, ((ColorDrawable) screen.findViewById(R.id.ll_filter).getBackground()).getColor());
    }

    @Test
    public void gifThemeSaveReencodesWithSpeedAndKeepsRepeat() throws Exception {
        File gif = new File(app.getFilesDir(), "wave.gif");
        Bitmap red = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap blue = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        final boolean[] encoded = {false};
        MeiGifEncoder encoder = new MeiGifEncoder();
        // Both frames are encoded with a delay of 100, which gives a baseline to compare the
        // re-encoded delay against.
        encoder.setDelay(100);
        encoder.encodeByBitmaps(Arrays.asList(red, blue), gif.getPath(), new EncodingListener() {
            @Override
            public void onSuccess() {
                encoded[0] = true;
            }
        });
        // Encoding runs asynchronously and reports through the listener, so the test waits for the
        // success flag.
        await(() -> encoded[0]);

        Intent intent = new Intent(app, ScreenThemeGifEditActivity.class)
                .putExtra("EXTRA_IMAGE_URI", Uri.fromFile(gif).toString()).putExtra("EXTRA_IS_GIF", true);
        final ScreenThemeGifEditActivity activity = Robolectric.buildActivity(ScreenThemeGifEditActivity.class, intent).setup().get();
        await(() -> loaded(activity));

        IndicatorSeekBar speed = activity.findViewById(R.id.isb_photo_edit_gif_speed);
        // setProgress only moves the bar; the explicit onProgressChanged with fromUser true is
        // what reaches the editor's speed handling.
        speed.setProgress(19);
        speed.onProgressChanged(speed, 19, true);
        Spinner repeat = activity.findViewById(R.id.sp_photo_edit_gif_repeat);
        // Spinner index 1 is saved as a repeat count of 3, as the assertion after saving shows.
        repeat.setSelection(1);
        // The spinner reports its selection through a posted callback, so the looper is idled
        // before Finish is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_photo_edit_finish).performClick();
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ScreenThemeHistory saved = ScreenThemeHistoryDB.getInstance(app).getHistoryList().get(0);
        assertEquals(3, saved.screenThemePhotoData.getRepeatCount());
        assertTrue(saved.thumbImage.endsWith(".gif"));
        KbdGifDrawable reencoded = KbdGifDrawable.decode(Files.readAllBytes(new File(saved.thumbImage).toPath()));
        assertEquals(2, reencoded.getFrames().size());
        // The frame count stays at 2 while the delay drops from 100 to 50, so the speed setting
        // was applied by re-encoding the GIF.
        assertEquals(50, reencoded.getFrameDelay());
    }
}
