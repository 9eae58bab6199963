/*
 * Checks the order in which ScreenManager hands out loaders for the selected categories, and that
 * the current category carries over into a new ScreenManager.
 */
package screen;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lantatix.fineadscreensdk.config.ConfigManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remembered category comes first; when its loader fails the screen asks again and gets the next one. */
@RunWith(RobolectricTestRunner.class)
public class ScreenManagerRotationTest {
    @Test
    public void rememberedCategoryFirstThenTheNext() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance(app).setSelectedContentsCategory(new ArrayList<>(Arrays.asList("english", "humor", "news")));
        ScreenManager first = new ScreenManager(app);
        // With no category stored yet, each getCurrentLoader call moves on: english, then news,
        // then back around to english.
        assertEquals("english", first.getCurrentLoader().getContentsCategory());
        assertEquals("news", first.getCurrentLoader().getContentsCategory());   // humor has no loader
        assertEquals("english", first.getCurrentLoader().getContentsCategory());
        first.setCurrentCategory("news");
        // A fresh ScreenManager starts from the category stored by setCurrentCategory.
        assertEquals("news", new ScreenManager(app).getCurrentLoader().getContentsCategory());
    }
}
