/*
 * Opens the weather-indices screen for a stored place and checks that the "all" section lists more
 * than three index rows from the test server. It also checks that bookmarks toggled in edit mode
 * are written to the settings store once edit mode ends. The items helper walks the view tree
 * depth-first to collect every WeatherIndicesItemView, and stored reads the saved favourite ids in
 * order. The test adds one unbookmarked index, which is stored last, then removes the first
 * previously stored one.
 */
package com.valdavia.weatherlibrary.activity;

import static com.valdavia.weatherlibrary.activity.PlaceSearchActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import app.model.FavoriteIndex;
import app.util.WeatherDBManager;
import app.util.WeatherSettingDatabase;
import app.util.WeatherTestServer;
import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.WeatherIndicesItemView;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherIndicesActivityTest {

    /**
     * An item view is collected and not descended into; any other ViewGroup has its children
     * visited in order.
     */
    private static void items(View v, List<WeatherIndicesItemView> out) {
        if (v instanceof WeatherIndicesItemView) out.add((WeatherIndicesItemView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) items(((ViewGroup) v).getChildAt(i), out);
    }

    private static List<String> stored(WeatherSettingDatabase db) {
        List<String> ids = new ArrayList<>();
        for (FavoriteIndex f : db.getIndicesIndexFavorites()) ids.add(f.getIndexId());
        return ids;
    }

    @Test
    public void allIndicesListedAndBookmarkAddRemoveStored() throws Exception {
        WeatherTestServer.start(Clock.fixed(Instant.parse("2026-10-20T01:00:00Z"), ZoneOffset.UTC));
        Application app = RuntimeEnvironment.getApplication();
        WeatherDBManager.getInstance(app).insertUserPlaceData("daegu", "Daegu", 35.87, 128.60, 89, 90, "Asia/Seoul");
        WeatherIndicesActivity activity = Robolectric.buildActivity(WeatherIndicesActivity.class,
            new Intent(app, WeatherIndicesActivity.class).putExtra("placeKey", "daegu")).setup().get();
        View all = activity.findViewById(R.id.ll_all_container);
        List<WeatherIndicesItemView> rows = new ArrayList<>();
        // The list is cleared on each poll so rows from an earlier pass are not counted twice.
        await(() -> { rows.clear(); items(all, rows); return !rows.isEmpty(); });
        assertTrue(rows.size() > 3);
        WeatherSettingDatabase db = WeatherSettingDatabase.getInstance(app);
        List<String> before = stored(db);
        // Favourites already exist before any edit, which is what makes before.get(0) available
        // for the removal step.
        assertFalse(before.isEmpty());

        View edit = activity.findViewById(R.id.tv_edit_btn);
        edit.performClick();
        WeatherIndicesItemView added = null;
        // The first row whose star is not selected is the one to add; its tag is the index id
        // compared after saving.
        for (WeatherIndicesItemView row : rows) {
            if (!row.getItemBinding().ivIndicesFavorites.isSelected()) { added = row; break; }
        }
        added.getItemBinding().ivIndicesFavorites.performClick();
        edit.performClick(); // done: saved
        List<String> after = stored(db);
        assertEquals(before.size() + 1, after.size());
        // A newly added favourite is appended to the end of the stored list.
        assertEquals(added.getTag().toString(), after.get(after.size() - 1));

        edit.performClick();
        for (WeatherIndicesItemView row : rows) {
            // The row is matched to the stored id by its tag, and clicking its selected star
            // clears it.
            if (row.getTag().equals(before.get(0))) row.getItemBinding().ivIndicesFavorites.performClick();
        }
        edit.performClick();
        List<String> last = stored(db);
        assertEquals(before.size(), last.size());
        assertFalse(last.contains(before.get(0)));
    }
}
