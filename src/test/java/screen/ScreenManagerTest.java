/*
 * Checks that a selected category without a content loader is refused everywhere in ScreenManager,
 * even after it is set as the current category.
 */
package screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lantatix.fineadscreensdk.config.ConfigManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A selected category whose content loader is not part of the program is never offered on the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreenManagerTest {
    @Test
    public void categoriesWithoutLoaderAreNotOffered() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance(app).setSelectedContentsCategory(new ArrayList<>(Arrays.asList("humor", "health")));
        ScreenManager manager = new ScreenManager(app);
        manager.setCurrentCategory("humor");
        assertFalse(ScreenManager.hasLoader("humor"));
        // Setting humor as current does not stick: the loader, the loader lookup and the current
        // category all come back null rather than throwing.
        assertNull(manager.getCurrentLoader());
        assertNull(manager.getScreenContentsLoader("humor"));
        assertNull(manager.getCurrentContentsCategory());
    }
}
