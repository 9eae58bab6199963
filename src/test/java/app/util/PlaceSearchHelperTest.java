/*
 * Drives PlaceSearchHelper against the local weather test server. A typed prefix search returns a
 * place, whose fields are then saved through WeatherDBManager and read back. A fine-place search
 * with no match and a blank query are each expected to reach onFailure. Callback results land in
 * the shared answers list, which await polls while pumping the main looper, so the list is cleared
 * before each later search.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import app.model.PlaceData;
import app.ui.callback.PlaceListCallback;
import java.time.Clock;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceSearchHelperTest {
    /**
     * Holds each callback result in arrival order: the place list on success, or the marker string
     * "none" on failure. await stops as soon as the list holds anything.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        WeatherTestServer.start(Clock.systemUTC());
    }

    /**
     * Waits at most 250 rounds of 20 ms, about 5 s, for a callback. Idling the main looper each
     * round lets answers posted there be delivered. A timeout returns silently, so a missing
     * answer shows up as an IndexOutOfBoundsException at answers.get(0).
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 250 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void typedPlaceIsFoundAndSaved() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlaceSearchHelper helper = new PlaceSearchHelper(activity, new PlaceListCallback() {
            @Override public void onSuccess(ArrayList<PlaceData> places) { answers.add(places); }
            @Override public void onFailure() { answers.add("none"); }
        }, false);

        helper.searchPlace("bus", false);
        await();
        // The cast is unchecked because answers holds Object; had the search failed, the "none"
        // string here would throw ClassCastException instead of a clean assertion failure.
        @SuppressWarnings("unchecked")
        PlaceData busan = ((ArrayList<PlaceData>) answers.get(0)).get(0);
        assertEquals("Busan", busan.getAddress());
        assertEquals("Asia/Seoul", busan.getTimezone());

        WeatherDBManager db = WeatherDBManager.getInstance(RuntimeEnvironment.getApplication());
        // The place is stored with the key, name, coordinates and timezone the search returned,
        // and a return of 0 marks a successful insert.
        assertEquals(0, db.insertUserPlaceData(busan.getKey(), busan.getAddress(), busan.getLatitude(), busan.getLongitude(), 98, 76, busan.getTimezone()));
        assertEquals("Busan", db.getPlaceData(busan.getKey()).getAddress());

        // Cleared so the next await waits for a fresh answer instead of returning at once on the
        // old one.
        answers.clear();
        helper.searchFinePlace("Atlantis");
        await();
        assertEquals("none", answers.get(0)); // nothing in the place table
        answers.clear();
        helper.searchPlace("  ", false); // an empty search fails at once, without asking the server
        assertTrue(answers.contains("none"));
    }
}
