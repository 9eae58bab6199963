/*
 * Drives the place search screen under Robolectric against a local weather test server that runs
 * on a fixed clock. A typed search fills the list, and tapping a result saves the place with its
 * weather and closes the screen. A second screen instance then makes the new place home, moves it
 * above the other place and deletes that other place. The static await helper, also used by other
 * tests in this package, pumps the main looper until a condition holds or about six seconds pass.
 * The row helper forces a layout so that view holders exist to click.
 */
package com.valdavia.weatherlibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.model.PlaceData;
import app.places.PlaceListAdapter;
import app.util.WeatherDBManager;
import app.util.WeatherTestServer;
import app.weather.dialog.MessageDialog;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlaceSearchActivityTest {

    /**
     * Loops at most 300 times, idling the main looper and sleeping 20 ms each pass, so the wait is
     * bounded near 6 s (300 × 20 ms). It never throws on timeout; the caller's own assertions
     * report it. The final idle runs tasks posted after the condition became true.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int pos) {
        // Robolectric does not lay views out by itself, so the list is measured and laid out at
        // 1080×4000 px, tall enough for the few rows used here; without this,
        // findViewHolderForAdapterPosition returns null for rows that were never bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(pos);
    }

    @Test
    public void typedPlaceIsSavedThenHomeReorderAndDelete() throws Exception {
        WeatherTestServer.start(Clock.fixed(Instant.parse("2026-03-02T09:00:00Z"), ZoneOffset.UTC));
        Application app = RuntimeEnvironment.getApplication();
        WeatherDBManager db = WeatherDBManager.getInstance(app);
        // Seoul is stored before the search, so the saved search result becomes the second stored
        // place.
        db.insertUserPlaceData("seoul", "Seoul", 37.56, 126.99, 60, 127, "Asia/Seoul");

        ActivityController<PlaceSearchActivity> c = Robolectric.buildActivity(PlaceSearchActivity.class).setup();
        PlaceSearchActivity activity = c.get();
        RecyclerView list = activity.binding.placeListView;
        PlaceListAdapter adapter = (PlaceListAdapter) list.getAdapter();
        // type a place and search: the result row comes from the server's place table
        activity.binding.editPlaceSearch.setText("Busan");
        activity.binding.placeSearchBtn.performClick();
        // Waits until row 0 is a search result containing Busan, not an entry from the initially
        // loaded saved list.
        await(() -> adapter.getItemCount() > 0 && adapter.getItem(0).getAddress() != null
            && adapter.getItem(0).getAddress().contains("Busan"));
        assertTrue(adapter.getMIsSearchMode());
        // Tapping a search result saves it and finishes the activity, which the next lines wait
        // for and check.
        row(list, 0).itemView.performClick();
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        List<PlaceData> saved = db.getUserPlaceData();
        // Seoul stays at index 0 and Busan is appended at index 1, with screen weather data stored
        // under its key.
        assertEquals(2, saved.size());
        assertEquals("Busan", saved.get(1).getAddress());
        assertTrue(db.getScreenWeatherData(saved.get(1).getKey()) != null);

        // a second visit: set Busan as home, swap the rows, delete Seoul
        PlaceSearchActivity again = Robolectric.buildActivity(PlaceSearchActivity.class).setup().get();
        RecyclerView list2 = again.binding.placeListView;
        PlaceListAdapter adapter2 = (PlaceListAdapter) list2.getAdapter();
        // Idling lets the saved list load into the second screen's adapter before rows are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        int busanRow = 2; // row 0 is the current-location button
        // Adapter rows are shifted by one for the location button, so Seoul is row 1 and Busan row
        // 2; the home button moves the home flag from Seoul to Busan.
        row(list2, busanRow).itemView.findViewById(com.lantatix.fineadscreensdk.R.id.ibtn_save_places_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.getPlaceData(saved.get(1).getKey()).isHome());
        assertFalse(db.getPlaceData("seoul").isHome());

        // onItemMove takes adapter positions; moving 1 to 2 swaps Seoul and Busan, and the
        // database order changes at once, so Busan is now index 0 and the screen reports a
        // modified order.
        adapter2.onItemMove(busanRow - 1, busanRow);
        assertEquals("Busan", db.getUserPlaceData().get(0).getAddress());
        assertTrue(again.isModifiedOrder());

        // After the swap, row 2 holds Seoul; delete opens a MessageDialog, and only its positive
        // button removes the place, leaving Busan alone.
        row(list2, busanRow).itemView.findViewById(com.lantatix.fineadscreensdk.R.id.btn_save_places_delete).performClick();
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        dialog.getBinding().btnDialogPositive.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db.getUserPlaceData().size());
        assertEquals("Busan", db.getUserPlaceData().get(0).getAddress());
    }
}
