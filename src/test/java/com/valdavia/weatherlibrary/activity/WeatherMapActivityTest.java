/*
 * Opens the map screen through its own startActivity helper and takes the intent that helper
 * fires. It builds the activity from that intent, so the extras are exactly the ones the helper
 * sets. It then waits until the dust-station list holds rows from the test server. Finally it
 * follows the map view's first children down to the text shown in place of map tiles.
 */
package com.valdavia.weatherlibrary.activity;

import static com.valdavia.weatherlibrary.activity.PlaceSearchActivityTest.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import app.util.WeatherDBManager;
import app.util.WeatherTestServer;
import com.lantatix.fineadscreensdk.R;
import java.time.Clock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fine-dust tab lists the server's stations near the place; the map stays in its own no-Play-services state. */
@RunWith(RobolectricTestRunner.class)
public class WeatherMapActivityTest {
    @Test
    public void dustTabListsStationsFromTheServer() throws Exception {
        WeatherTestServer.start(Clock.systemUTC());
        Application app = RuntimeEnvironment.getApplication();
        WeatherDBManager.getInstance(app).insertUserPlaceData("seoul", "Seoul", 37.56, 126.99, 60, 127, "Asia/Seoul");
        // Called with coordinates 0, 0 and the place key; Robolectric records the started intent
        // instead of launching it, and getNextStartedActivity hands it back.
        WeatherMapActivity.startActivity(app, 0, 0, "seoul");
        Intent started = shadowOf(app).getNextStartedActivity();
        WeatherMapActivity map = Robolectric.buildActivity(WeatherMapActivity.class, started).setup().get();
        // The list is looked up again on each poll because it may not exist yet, or may have no
        // adapter, right after setup.
        await(() -> {
            RecyclerView list = map.findViewById(R.id.weather_map_dust_list_rv);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = map.findViewById(R.id.weather_map_dust_list_rv);
        assertNotNull(list.getAdapter());
        assertTrue(list.getAdapter().getItemCount() > 0);
        // no Play services here: the map view shows the library's own message instead of tiles
        android.view.ViewGroup mapView = map.findViewById(R.id.weather_map_dust_mv);
        android.view.View message = mapView;
        // Takes the first child at each level until reaching a view with no children; that leaf
        // must be a TextView with non-empty text.
        while (message instanceof android.view.ViewGroup && ((android.view.ViewGroup) message).getChildCount() > 0) {
            message = ((android.view.ViewGroup) message).getChildAt(0);
        }
        assertTrue(message instanceof android.widget.TextView && ((android.widget.TextView) message).getText().length() > 0);
    }
}
