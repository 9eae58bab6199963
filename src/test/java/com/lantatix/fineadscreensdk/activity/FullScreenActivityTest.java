/*
 * Starts FullScreenActivity twice: with a KEY_DATA_STR extra it shows that text in fsv_text and
 * stays open, and without it the activity finishes during setup.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {
    @Test
    public void showsTextFullScreenOrClosesWithoutIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class).putExtra("KEY_DATA_STR", "apple");
        FullScreenActivity activity = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        // The view id is looked up by resource name in the activity's own package.
        TextView text = activity.findViewById(activity.getResources().getIdentifier("fsv_text", "id", activity.getPackageName()));
        assertEquals("apple", text.getText().toString());
        assertFalse(activity.isFinishing());

        // Built with no intent, so KEY_DATA_STR is absent.
        FullScreenActivity empty = Robolectric.buildActivity(FullScreenActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }
}
