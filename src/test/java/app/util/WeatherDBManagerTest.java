/*
 * Exercises the saved-place list of one WeatherDBManager instance: insert result codes, the
 * current-location row, reordering by swapped row ids, reassigning home on delete, and the cap on
 * saved places. Each step checks list order through keys, which renders the list as
 * space-separated keys with an asterisk on the home row.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.model.PlaceData;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherDBManagerTest {
    /**
     * Builds a string such as "curPlaceKey busan* tokyo" in the order getUserPlaceData returns, so
     * order and home flag are checked in one comparison.
     */
    private static String keys(WeatherDBManager db) {
        StringBuilder b = new StringBuilder();
        for (PlaceData p : db.getUserPlaceData()) b.append(p.getKey()).append(p.isHome() ? "*" : "").append(' ');
        return b.toString().trim();
    }

    @Test
    public void savesReordersAndDeletesPlaces() {
        WeatherDBManager db = WeatherDBManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(0, db.insertUserPlaceData("busan", "Busan", 35.10, 129.03, 98, 76, "Asia/Seoul"));
        assertEquals(0, db.insertUserPlaceData("tokyo", "Tokyo", 35.69, 139.75, 0, 0, "Asia/Tokyo"));
        // Inserting a key that already exists returns 2 instead of 0, and the later list still
        // shows a single tokyo row.
        assertEquals(2, db.insertUserPlaceData("tokyo", "Tokyo", 35.69, 139.75, 0, 0, "Asia/Tokyo"));
        db.updateCurPlaceData("Seoul", 37.56, 126.99, 60, 127);
        assertEquals("curPlaceKey busan* tokyo", keys(db)); // current location first, first saved place is home
        assertEquals("Asia/Seoul", db.getPlaceTimeZone("curPlaceKey"));

        // drag: PlaceListAdapter swaps the ids of two rows and hands both over
        ArrayList<PlaceData> list = db.getUserPlaceData();
        PlaceData a = list.get(1), b = list.get(2);
        // Exchanges the two rows' ids in memory only. After swipePlaceData stores both, the test
        // expects tokyo listed before busan, and busan keeps its home mark.
        long id = a.getId();
        a.setId(b.getId());
        b.setId(id);
        ArrayList<PlaceData> swapped = new ArrayList<>();
        swapped.add(a);
        swapped.add(b);
        db.swipePlaceData(swapped);
        assertEquals("curPlaceKey tokyo busan*", keys(db));
        // Positions count from 0 with the current-location row at 0, so tokyo in second place is
        // 1.
        assertEquals(1, db.getPlacePosition("tokyo"));

        db.updateHome("tokyo");
        assertEquals("tokyo", db.getScreenPlaceKey());
        assertFalse(db.isHomeKorea());
        db.deleteUserPlaceData("tokyo"); // the home place goes: another place becomes home
        assertEquals("curPlaceKey* busan", keys(db));
        assertTrue(db.isHomeKorea());

        // busan plus p0 to p8 make ten saved places beside the current-location row, and each
        // insert still returns 0 even with a null timezone.
        for (int i = 0; i < 9; i++) assertEquals(0, db.insertUserPlaceData("p" + i, "P", i, i, 0, 0, null));
        assertEquals(3, db.insertUserPlaceData("full", "P", 1, 1, 0, 0, null)); // ten saved places at most
    }
}
