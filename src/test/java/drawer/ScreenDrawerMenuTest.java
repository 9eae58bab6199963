/*
 * Builds a real activity and installs the drawer three times into one root, checking that
 * rebuilding leaves a single child. It then opens the drawer, clicks a menu row found by its
 * label, and draws frames until the drawer closes. The main looper is advanced by hand throughout,
 * because Robolectric runs posted work and animations only when the looper is idled.
 */
package drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.screen.view.data.ScreenMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lock screen's drawer: opens over the screen, a menu entry runs its action and closes it; a rebuild replaces it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenDrawerMenuTest {
    /**
     * Depth-first search for the first TextView whose text equals the label, returning null when
     * none does; contentEquals compares against the CharSequence, so styled or builder text still
     * matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void menuEntryRunsAndClosesTheDrawer() {
        // A set-up activity gives the drawer a window; the FrameLayout root is the parent that
        // setMenu attaches to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        List<String> clicked = new ArrayList<>();
        ArrayList<ScreenMenu> menus = new ArrayList<>();
        // Each listener records which entry ran, so the final assert can tell the two apart.
        menus.add(new ScreenMenu("fassdk_icon_theme", "Theme", v -> clicked.add("theme"), true, true));
        menus.add(new ScreenMenu("fassdk_icon_settings", "Settings", v -> clicked.add("settings"), false));
        ScreenDrawerMenu drawer = new ScreenDrawerMenu(activity);
        drawer.setMenu(root, menus, null);
        new ScreenDrawerMenu(activity).setMenu(root, menus, null);     // the screen rebuilds it per loader
        drawer = new ScreenDrawerMenu(activity);
        drawer.setMenu(root, menus, null);
        // Three setMenu calls on one root from three drawer objects leave one child, so each
        // install replaces the previous drawer.
        assertEquals(1, root.getChildCount());
        assertFalse(drawer.isOpen());

        drawer.showView();
        // One second of looper time lets the opening run to the end before isOpen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(drawer.isOpen());
        ((View) find(root, "Settings").getParent()).performClick();
        // the drawer slides shut as frames are drawn
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 60 steps of 20 ms give 1.2 s of looper time, each followed by a draw so frame-driven
        // motion advances.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
        // The click ran only the Settings action, exactly once, and the drawer ended closed.
        assertEquals(List.of("settings"), clicked);
        assertFalse(drawer.isOpen());
    }
}
