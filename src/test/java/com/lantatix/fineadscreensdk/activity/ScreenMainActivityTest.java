/*
 * Checks that ScreenMainActivity, built from its own start intent with argument 1, lists word
 * counts per memorising state and that tapping a state opens ScreenWordListActivity for that
 * state.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.lantatix.util.RManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenMainActivityTest {

    @Test
    public void wordBookCountsOpenTheWordListOfTheirState() {
        Application app = RuntimeEnvironment.getApplication();
        ScreenMainActivity main = Robolectric.buildActivity(ScreenMainActivity.class,
                ScreenMainActivity.getStartActivityIntent(app, 1)).setup().get();
        // The list id is resolved by name through RManager rather than through the generated R
        // class.
        ListView states = main.findViewById(RManager.getID(app, "lv_word_state"));
        assertEquals("All words 8", states.getAdapter().getItem(0));
        assertEquals("Memorized words 0", states.getAdapter().getItem(3));

        // Row 2 must open the word list with PARAM_MEMORIZED 0; the -1 default makes a missing
        // extra fail.
        shadowOf(states).performItemClick(2);
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ScreenWordListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(0, list.getIntExtra("PARAM_MEMORIZED", -1));
    }
}
