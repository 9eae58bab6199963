/*
 * One Robolectric test: choosing a row in NotibarIconDialog and applying it stores that row's
 * index as the weather icon and tells the owner once before the dialog closes.
 */
package app.settings.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvarel.english.db.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Waits for EnglishScreenService (cycle): move to src/test/java with NotibarIconDialog. */
@RunWith(RobolectricTestRunner.class)
public class NotibarIconDialogTest {
    @Test
    public void applyStoresTheChosenIconAndTellsOwner() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The stored icon is reset to 0 first, so choosing row 1 is a change the assertion can
        // see.
        AppDatabase.getDatabase(activity).setNotibarWeatherIcon(0);
        int[] changed = new int[1];
        NotibarIconDialog dialog = new NotibarIconDialog(activity);
        dialog.setOwner(() -> changed[0]++);
        dialog.show();
        RecyclerView list = dialog.findViewById(CustomContentDialogTest.id(activity, "rv_list"));
        // Layout makes the RecyclerView attach its rows; without it getChildAt(1) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(1).performClick();
        dialog.findViewById(CustomContentDialogTest.id(activity, "bt_positive")).performClick();
        // The stored value equals the position of the clicked row.
        assertEquals(1, AppDatabase.getDatabase(activity).getNotibarWeatherIcon());
        assertEquals(1, changed[0]);
        assertFalse(dialog.isShowing());
    }
}
