/*
 * Robolectric tests that drive ContentsCategoryDialog through a real config fetch. serveConfig
 * starts a ScreenConfigServer, writes its URL into the app's metadata, publishes a config JSON and
 * blocks until ConfigManager has checked it. open then shows the dialog with an owner callback
 * that counts change reports, and lays out its list so the rows exist as children. Each test
 * clicks rows and the positive button, then checks ConfigManager's selected categories, the owner
 * count and whether the dialog closed. The server field is shared between serveConfig and
 * tearDown, so each test's server is stopped after it runs.
 */
package app.settings.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.font.FineFontManagerTest;
import com.lantatix.screenserver.ScreenConfigServer;
import com.ralvarel.english.db.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContentsCategoryDialogTest {
    /**
     * Set only by serveConfig; it stays null for a test that never serves a config, which is why
     * tearDown checks for null.
     */
    private ScreenConfigServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** Puts the config on the config server stand-in and lets ConfigManager fetch it. */
    private void serveConfig(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new ScreenConfigServer().start(0);
        // Writes the server's URL into the package's application metadata under
        // ConfigManager.META_SERVER, so the config check below fetches from this server.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(ConfigManager.META_SERVER, server.getUrl());
        // The config is stored under the package name, the same key the app is identified by.
        server.putConfig(app.getPackageName(), json);
        // The latch is released whatever the callback's ok flag says; a timed-out await returns
        // false, so the assert fails the test instead of letting it hang.
        CountDownLatch done = new CountDownLatch(1);
        ConfigManager.getInstance(app).doCheckConfigAndUpdate(ok -> done.countDown());
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    private ContentsCategoryDialog open(Activity activity, int[] changed) {
        ContentsCategoryDialog dialog = new ContentsCategoryDialog(activity);
        // changed is a one-element array so the lambda can increment it; tests assert how many
        // times the dialog reported a change.
        dialog.setOwner(() -> changed[0]++);
        dialog.show();
        RecyclerView rv = dialog.findViewById(CustomContentDialogTest.id(activity, "rv_list"));
        // A RecyclerView only creates and attaches row views during layout, so without this
        // measure and layout getChildAt would return null. The width is exactly 1000 and the
        // height at most 2000.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1000, 2000);
        return dialog;
    }

    @Test
    public void saveStoresCategoriesAndQuickMenuAndTellsOwner() throws Exception {
        // Three categories with english as the default, so the list has 3 rows and row 0 starts
        // selected.
        serveConfig("{\"contentsCategory\":[\"english\",\"news\",\"humor\"],\"defaultContentsCategory\":[\"english\"]}");
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The current quick-menu flag is read first because the dialog inverts whatever value is
        // stored, not a fixed one.
        boolean quickMenu = AppDatabase.getDatabase(activity).isQuickMenuEnabled();
        int[] changed = new int[1];
        ContentsCategoryDialog dialog = open(activity, changed);
        RecyclerView rv = dialog.findViewById(CustomContentDialogTest.id(activity, "rv_list"));
        assertEquals(3, rv.getAdapter().getItemCount());
        assertTrue(rv.getChildAt(0).isSelected());
        // Row 1 is news, so the selection becomes english plus news.
        rv.getChildAt(1).performClick();
        // the quick-menu row flips its switch
        View options = dialog.findViewById(CustomContentDialogTest.id(activity, "ll_option"));
        ((android.view.ViewGroup) options).getChildAt(0).performClick();
        // Positive saves; idling the main looper runs work the save posted there before the
        // assertions read its results.
        dialog.findViewById(CustomContentDialogTest.id(activity, "bt_positive")).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The saved list keeps the config's order: english before news.
        assertEquals(Arrays.asList("english", "news"), ConfigManager.getInstance(activity).getSelectedContentsCategory());
        // One click on the quick-menu row inverts the stored flag.
        assertEquals(!quickMenu, AppDatabase.getDatabase(activity).isQuickMenuEnabled());
        assertEquals(1, changed[0]);
        assertFalse(dialog.isShowing());
        assertEquals("Your choice is saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadRestoresPreviousChoice() throws Exception {
        // Selecting humor makes the dialog download that category's database from this contentsDB
        // URL, and the test expects the download to fail.
        serveConfig("{\"contentsCategory\":[\"english\",\"humor\"],\"defaultContentsCategory\":[\"english\"],"
                + "\"contentsDB\":{\"humor\":{\"url\":\"" + "http://127.0.0.1:9/humor.db\",\"version\":1}}}");
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        int[] changed = new int[1];
        ContentsCategoryDialog dialog = open(activity, changed);
        RecyclerView rv = dialog.findViewById(CustomContentDialogTest.id(activity, "rv_list"));
        // Row 1 is humor, the only category with a database to download.
        rv.getChildAt(1).performClick();
        dialog.findViewById(CustomContentDialogTest.id(activity, "bt_positive")).performClick();
        // The failure is reported off the click's call stack, so the test polls until the dialog
        // closes.
        FineFontManagerTest.waitFor(() -> !dialog.isShowing());
        // After the failed download the selection falls back to english alone, yet the owner is
        // still told once.
        assertEquals(Arrays.asList("english"), ConfigManager.getInstance(activity).getSelectedContentsCategory());
        assertEquals(1, changed[0]);
    }
}
