/*
 * Sends requests through the app's service clients to the local weather test server on a fixed
 * clock. It checks that answers parse into WeatherData, WeatherData2 and PastWeatherResponse with
 * values that fit the place and season. The fixed instant makes the hemisphere, polar-day and
 * future-month checks repeatable. The geocoder call goes through PlaceServiceClient, which
 * WeatherTestServer points at the same server.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.model.WeatherData;
import app.model.WeatherData2;
import com.google.gson.JsonObject;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import model.PastWeatherResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherServerRoundTripTest {

    @Before
    public void start() throws Exception {
        // 03:00 UTC is 12:00 in Seoul (UTC+9), the local noon the temperature checks below expect.
        WeatherTestServer.start(Clock.fixed(Instant.parse("2026-07-15T03:00:00Z"), ZoneOffset.UTC));
    }

    /**
     * Builds the smallest request body, a JSON object with only lat and lng, which the tests
     * extend with further properties.
     */
    private static JsonObject at(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }

    @Test
    public void screenAndDetailAnswersReachTheDataClasses() throws Exception {
        WeatherData seoul = ServiceClient.getInstance().getService().getScreenWeatherForecastGlobal(at(37.56, 126.99)).execute().body();
        assertEquals("0000", seoul.getResultCode());
        assertTrue(seoul.getCurTemp() > 15 && seoul.getCurTemp() < 40); // Seoul, July noon
        assertTrue(seoul.getMinTemp() <= seoul.getMaxTemp());
        WeatherData sydney = ServiceClient.getInstance().getService().getScreenWeatherForecastGlobal(at(-33.87, 151.21)).execute().body();
        assertTrue(sydney.getCurTemp() < seoul.getCurTemp()); // southern winter

        JsonObject req = at(69.65, 18.96);
        // scope is sent as a one-element JSON array built through Gson, asking for the CLOTHING
        // section.
        req.add("scope", new com.google.gson.Gson().toJsonTree(new String[] {"CLOTHING"}));
        WeatherData2 tromso = ServiceClient.getInstance().getService().getDetailWeatherForecastGlobal(req).execute().body();
        assertEquals(48, tromso.getShortTermForecasts().getAsJsonArray().size());
        assertEquals("UP_ALL_DAY", tromso.getWhiteNight()); // midnight sun in July
        assertNotNull(tromso.getClothing());
        assertTrue(tromso.getIndices().size() > 0);
    }

    @Test
    public void pastWeatherMonthAndPlaceLookup() throws Exception {
        JsonObject req = at(37.56, 126.99);
        req.addProperty("year", 2026);
        req.addProperty("month", 2);
        PastWeatherResponse past = ServiceClient.getInstance().getService().getPastWeather(req).execute().body();
        // The requested February has 28 entries, one per day, and the first entry's day of week is
        // 1 for Sunday.
        assertEquals(28, past.getData().getPastWeatherCalList().size());
        assertEquals(1, past.getData().getPastWeatherCalList().get(0).getDayOfWeek()); // 2026-02-01 is a Sunday
        // Reuses the same object and changes only month, to one after the fixed clock's month, and
        // the server answers HTTP 400.
        req.addProperty("month", 9);
        assertEquals(400, ServiceClient.getInstance().getService().getPastWeather(req).execute().code()); // future month

        // The geocoder takes longitude first, then latitude, in one comma-separated string.
        // 129.03,35.10 is the Busan position the other tests store as lat 35.10, lng 129.03.
        JsonObject geo = PlaceServiceClient.getInstance().getService().getGeocoderAddress("129.03,35.10").execute().body();
        assertEquals("부산광역시", geo.getAsJsonObject("response").getAsJsonArray("result").get(0).getAsJsonObject()
            .getAsJsonObject("structure").get("level1").getAsString());
    }
}
