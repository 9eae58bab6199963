/*
 * Fakes both services on one loopback HTTP server that routes each path to a builder method,
 * reading coordinates from a POSTed JSON body or, for the geocoder and place search, from the
 * query string. Unlike a real weather service, nothing is observed: every value comes from the
 * settable clock and a hash of a 0.1-degree cell and a time slot, so the same place and instant
 * give the same answer. Most builders reuse current for other hours or days. A runtime failure
 * while building an answer, such as a missing field, becomes status 400 with resultCode 9400, and
 * an unknown path becomes 404 with 9404.
 */
package weatherserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Stands in for the weather API server that ServiceClient calls (placeholder https://api.weather.example/)
 * and for the vworld reverse geocoder of PlaceServiceClient. Answers are computed from the asked
 * lat/lng and the server clock (climate by latitude and season, day/night cycle, a hash of place and
 * hour for clouds, wind and dust); places come from a small table. Listens on 127.0.0.1.
 * Start: java -cp target/classes:$(cat target/cp.txt) weatherserver.WeatherServer [port]
 */
public class WeatherServer {
    /** name, level1, level2, lat, lng, time zone */
    static final Object[][] PLACES = {
        {"Seoul", "서울특별시", "중구", 37.5636, 126.9976, "Asia/Seoul"},
        {"Busan", "부산광역시", "중구", 35.1064, 129.0324, "Asia/Seoul"},
        {"Incheon", "인천광역시", "남동구", 37.4475, 126.7314, "Asia/Seoul"},
        {"Daegu", "대구광역시", "중구", 35.8694, 128.6062, "Asia/Seoul"},
        {"Gwangju", "광주광역시", "동구", 35.1460, 126.9231, "Asia/Seoul"},
        {"Jeju", "제주특별자치도", "제주시", 33.4996, 126.5312, "Asia/Seoul"},
        {"Tokyo", "Tokyo", "Chiyoda", 35.6940, 139.7536, "Asia/Tokyo"},
        {"New York", "New York", "Manhattan", 40.7128, -74.0060, "America/New_York"},
        {"London", "England", "London", 51.5072, -0.1276, "Europe/London"},
        {"Sydney", "New South Wales", "Sydney", -33.8688, 151.2093, "Australia/Sydney"},
        {"Tromso", "Troms", "Tromso", 69.6492, 18.9553, "Europe/Oslo"},
    };
    static final String[] INDICES = {"weatherlib_life_bike", "weatherlib_life_car", "weatherlib_life_running",
        "weatherlib_life_hiking", "weatherlib_life_fishing", "weatherlib_life_star", "weatherlib_life_water",
        "weatherlib_life_golf", "weatherlib_life_beach", "weatherlib_life_mosquito", "weatherlib_life_flu",
        "weatherlib_life_asthma", "weatherlib_life_allergy_tree", "weatherlib_life_allergy_dust", "airPollutionIndex",
        "weatherlib_life_heart", "weatherlib_life_dog", "weatherlib_life_cold"}; // the app's default bookmarks
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HHmm");

    private final HttpServer http;
    private volatile Clock clock;

    public WeatherServer(int port, Clock clock) throws IOException {
        this.clock = clock;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() { return http.getAddress().getPort(); }

    /** The time the answers are computed for. */
    public void setClock(Clock clock) { this.clock = clock; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        WeatherServer s = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 18731, Clock.systemUTC());
        System.out.println("weather server on http://127.0.0.1:" + s.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject out;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            JsonObject in = "POST".equals(ex.getRequestMethod())
                ? JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
            String q = ex.getRequestURI().getRawQuery();
            switch (path) {
                case "/weather/screen": out = current(lat(in), lng(in), now()); break;
                case "/weather/detail": out = detail(in); break;
                case "/weather/past": out = past(lat(in), lng(in), in.get("year").getAsInt(), in.get("month").getAsInt()); break;
                case "/dust/country": out = stations(0, 0, -1); break;
                case "/dust/near": out = stations(lat(in), lng(in), in.get("radius").getAsDouble()); break;
                case "/airflow": out = airflow(); break;
                case "/indices/all": out = ok(); out.add("indices", indices(lat(in), lng(in), now())); break;
                case "/clothing": out = clothing(lat(in), lng(in), now()); break;
                case "/address": out = address(param(q, "point")); break;
                case "/search": out = search(param(q, "query")); break;
                default: status = 404; out = new JsonObject(); out.addProperty("resultCode", "9404");
            }
        } catch (RuntimeException e) {
            status = 400;
            out = new JsonObject();
            out.addProperty("resultCode", "9400");
            out.addProperty("resultMsg", String.valueOf(e));
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static double lat(JsonObject o) { return o.get("lat").getAsDouble(); }
    private static double lng(JsonObject o) { return o.get("lng").getAsDouble(); }
    private Instant now() { return clock.instant(); }

    private static String param(String q, String name) {
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && kv.substring(0, i).equals(name)) return URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
        }
        throw new IllegalArgumentException("missing " + name);
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", "0000");
        o.addProperty("resultMsg", "OK");
        return o;
    }

    /** 0..1 from the place (0.1 degree cell), a time slot and a salt. */
    static double hash(double lat, double lng, long slot, int salt) {
        long h = Math.round(lat * 10) * 73856093L ^ Math.round(lng * 10) * 19349663L ^ slot * 83492791L ^ salt * 2654435761L;
        h ^= (h >>> 33); h *= 0xff51afd7ed558ccdL; h ^= (h >>> 33); h *= 0xc4ceb9fe1a85ec53L; h ^= (h >>> 33);
        return (h >>> 11) / (double) (1L << 53);
    }

    /** Time zone of the nearest table place within 300 km, else a whole-hour offset from the longitude. */
    static ZoneId zone(double lat, double lng) {
        Object[] p = nearest(lat, lng);
        if (p != null && distanceKm(lat, lng, (double) p[3], (double) p[4]) < 300) return ZoneId.of((String) p[5]);
        return ZoneId.of("GMT" + (Math.round(lng / 15) >= 0 ? "+" : "") + Math.round(lng / 15));
    }

    static Object[] nearest(double lat, double lng) {
        Object[] best = null;
        for (Object[] p : PLACES)
            if (best == null || distanceKm(lat, lng, (double) p[3], (double) p[4]) < distanceKm(lat, lng, (double) best[3], (double) best[4])) best = p;
        return best;
    }

    static double distanceKm(double la1, double lo1, double la2, double lo2) {
        double dLa = Math.toRadians(la2 - la1), dLo = Math.toRadians(lo2 - lo1);
        double a = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(dLo / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Temperature (C): warmer near the equator, seasons by hemisphere, warmest at 15 h local time. */
    static double temperature(double lat, double lng, ZonedDateTime t) {
        double season = -Math.cos(2 * Math.PI * (t.getDayOfYear() - 15) / 365.0) * Math.signum(lat) * Math.min(Math.abs(lat), 60) / 4;
        double day = 5 * Math.sin(2 * Math.PI * (t.getHour() - 9) / 24.0);
        double noise = (hash(lat, lng, t.toLocalDate().toEpochDay(), 1) - 0.5) * 4;
        return Math.round((27 - 0.45 * Math.abs(lat) + season + day + noise) * 10) / 10.0;
    }

    /** Sky code of WeatherUtil: 1 sunny, 2/11 partly cloudy, 3 cloudy, 4/12 very cloudy, 5 rain, 6 snow, 7 sleet. */
    static int sky(double lat, double lng, ZonedDateTime t, double temp) {
        double c = hash(lat, lng, t.toEpochSecond() / 10800, 2);
        boolean night = t.getHour() < 6 || t.getHour() >= 19;
        if (c < 0.35) return 1;
        if (c < 0.55) return night ? 11 : 2;
        if (c < 0.70) return 3;
        if (c < 0.82) return night ? 12 : 4;
        return temp < 0 ? 6 : temp < 2 ? 7 : 5;
    }

    static int grade(int v, int... limits) {
        for (int i = 0; i < limits.length; i++) if (v <= limits[i]) return i + 1;
        return limits.length + 1;
    }

    JsonObject current(double lat, double lng, Instant at) {
        ZonedDateTime t = at.atZone(zone(lat, lng));
        double temp = temperature(lat, lng, t);
        int sky = sky(lat, lng, t, temp);
        boolean wet = sky >= 5 && sky <= 7;
        int humidity = (int) Math.round(35 + hash(lat, lng, at.getEpochSecond() / 3600, 3) * 45 + (wet ? 15 : 0));
        double wind = Math.round(hash(lat, lng, at.getEpochSecond() / 3600, 4) * 120) / 10.0;
        int pm10 = (int) (15 + hash(lat, lng, at.getEpochSecond() / 3600, 5) * 110), pm25 = pm10 * 11 / 20;
        double dew = Math.round((temp - (100 - humidity) / 5.0) * 10) / 10.0;
        JsonObject o = ok();
        o.addProperty("weatherStateCode", sky);
        o.addProperty("curTemp", temp);
        o.addProperty("minTemp", temperature(lat, lng, t.withHour(6)));
        o.addProperty("maxTemp", temperature(lat, lng, t.withHour(15)));
        o.addProperty("curWindSpeed", wind);
        o.addProperty("curHumidity", humidity);
        o.addProperty("curPrecipitation", wet ? Math.round(hash(lat, lng, at.getEpochSecond() / 3600, 6) * 80) / 10.0 : 0);
        o.addProperty("dewPoint", dew);
        o.addProperty("pressure", Math.round(1000 + hash(lat, lng, t.toLocalDate().toEpochDay(), 7) * 30));
        o.addProperty("visibility", wet ? 4.0 : 15.0);
        o.addProperty("pm10Value", pm10);
        o.addProperty("pm10Grade", grade(pm10, 30, 80, 150));
        o.addProperty("pm25Value", pm25);
        o.addProperty("pm25Grade", grade(pm25, 15, 35, 75));
        o.addProperty("temperatureChange", Math.round((temp - temperature(lat, lng, t.minusDays(1))) * 10) / 10.0);
        o.addProperty("lunAge", (int) Math.floor(((at.getEpochSecond() - 947182440L) / 86400.0 % 29.530588 + 29.530588) % 29.530588));
        JsonObject uv = new JsonObject();
        uv.add("today", uv(lat, t));
        uv.add("tomorrow", uv(lat, t.plusDays(1)));
        o.add("uvIndex", uv);
        JsonObject rain = new JsonObject();
        int chance = wet ? 60 + humidity % 40 : humidity / 3;
        rain.addProperty("value", chance);
        rain.addProperty("grade", grade(chance, 30, 60));
        o.add("chanceOfRain", rain);
        String[] sun = sunTimes(lat, lng, t.toLocalDate(), t.getZone());
        if (sun[0].length() > 4) o.addProperty("whiteNight", sun[0]);
        if (temp >= 33 || wind >= 11) {
            JsonObject r = new JsonObject();
            r.addProperty("notificationId", (int) (t.toLocalDate().toEpochDay() % 100000) * 10 + (temp >= 33 ? 1 : 2));
            r.addProperty("title", temp >= 33 ? "Heat warning" : "Strong wind advisory");
            r.addProperty("contents", temp >= 33 ? "Temperatures reach " + Math.round(temp) + "°C." : "Winds up to " + wind + " m/s.");
            r.addProperty("buttonColor", "#E5533D");
            r.addProperty("buttonColorDetail", "#B23A27");
            r.addProperty("detailUrl", "about:blank");
            o.add("weatherNotification", r);
        }
        return o;
    }

    static JsonObject uv(double lat, ZonedDateTime t) {
        double decl = 23.44 * Math.sin(2 * Math.PI * (t.getDayOfYear() - 81) / 365.0);
        int v = (int) Math.max(0, Math.round(12 * Math.cos(Math.toRadians(Math.min(89, Math.abs(lat - decl))))));
        int g = grade(v, 2, 5, 7, 10);
        JsonObject o = new JsonObject();
        o.addProperty("grade", new String[] {"Low", "Moderate", "High", "Very high", "Extreme"}[g - 1]);
        o.addProperty("gradeInt", g);
        o.addProperty("desc", "UV index " + v);
        return o;
    }

    /** Sunrise and sunset "HHmm" in the place's zone, or UP_ALL_DAY / DOWN_ALL_DAY (polar day or night). */
    static String[] sunTimes(double lat, double lng, LocalDate d, ZoneId zone) {
        double decl = Math.toRadians(23.44 * Math.sin(2 * Math.PI * (d.getDayOfYear() - 81) / 365.0));
        double cosH = (Math.sin(Math.toRadians(-0.83)) - Math.sin(Math.toRadians(lat)) * Math.sin(decl))
            / (Math.cos(Math.toRadians(lat)) * Math.cos(decl));
        if (cosH < -1) return new String[] {"UP_ALL_DAY", "UP_ALL_DAY"};
        if (cosH > 1) return new String[] {"DOWN_ALL_DAY", "DOWN_ALL_DAY"};
        double h = Math.toDegrees(Math.acos(cosH)) / 15, noonUtc = 12 - lng / 15;
        ZonedDateTime base = d.atStartOfDay(ZoneId.of("UTC"));
        return new String[] {
            base.plusMinutes(Math.round((noonUtc - h) * 60)).withZoneSameInstant(zone).format(HM),
            base.plusMinutes(Math.round((noonUtc + h) * 60)).withZoneSameInstant(zone).format(HM)};
    }

    JsonObject detail(JsonObject in) {
        double lat = lat(in), lng = lng(in);
        Instant at = now();
        ZonedDateTime t = at.atZone(zone(lat, lng));
        JsonObject o = current(lat, lng, at);
        String[] names = {"", "Tomorrow", "DayAfterTomorrow"};
        for (int i = 0; i < 3; i++) {
            String[] s = sunTimes(lat, lng, t.toLocalDate().plusDays(i), t.getZone());
            o.addProperty("sunrise" + names[i], s[0]);
            o.addProperty("sunset" + names[i], s[1]);
        }
        ZonedDateTime yesterday = t.minusDays(1);
        o.addProperty("windSpeedChange", Math.round((o.get("curWindSpeed").getAsDouble() - windAt(lat, lng, yesterday.toInstant())) * 10) / 10.0);
        o.addProperty("humidityChange", o.get("curHumidity").getAsInt() - current(lat, lng, yesterday.toInstant()).get("curHumidity").getAsInt());
        o.addProperty("vec", (int) (hash(lat, lng, at.getEpochSecond() / 3600, 8) * 360));
        JsonArray hours = new JsonArray();
        ZonedDateTime h0 = t.withMinute(0).withSecond(0).withNano(0);
        for (int i = 1; i <= 48; i++) {
            ZonedDateTime h = h0.plusHours(i);
            JsonObject c = current(lat, lng, h.toInstant()), y = current(lat, lng, h.minusDays(1).toInstant()), f = new JsonObject();
            f.addProperty("fcstDate", h.format(DAY));
            f.addProperty("fcstTime", h.format(HM));
            f.addProperty("cate", i <= 6 ? "ultraShortTerm" : "shortTerm");
            f.addProperty("weatherIcon", c.get("weatherStateCode").getAsInt());
            f.addProperty("sky", c.get("weatherStateCode").getAsInt());
            f.addProperty("pty", c.get("curPrecipitation").getAsDouble() > 0 ? 1 : 0);
            f.addProperty("curTemp", c.get("curTemp").getAsDouble());
            f.addProperty("vec", (int) (hash(lat, lng, h.toEpochSecond() / 3600, 8) * 360));
            f.addProperty("windSpeed", c.get("curWindSpeed").getAsDouble());
            f.addProperty("humidity", c.get("curHumidity").getAsInt());
            f.addProperty("precipitationProbability", c.getAsJsonObject("chanceOfRain").get("value").getAsInt());
            f.addProperty("precipitation", c.get("curPrecipitation").getAsDouble());
            JsonObject yo = new JsonObject();
            yo.addProperty("curTemp", Math.round(y.get("curTemp").getAsDouble()));
            yo.addProperty("windSpeed", y.get("curWindSpeed").getAsDouble());
            yo.addProperty("humidity", y.get("curHumidity").getAsInt());
            f.add("yesterday", yo);
            hours.add(f);
        }
        o.add("shortTermForecasts", hours);
        JsonArray mid = new JsonArray(), dust = new JsonArray();
        for (int i = 1; i <= 7; i++) {
            ZonedDateTime d = t.plusDays(i);
            JsonObject am = current(lat, lng, d.withHour(9).toInstant()), pm = current(lat, lng, d.withHour(15).toInstant()), m = new JsonObject();
            m.addProperty("date", d.format(DAY));
            m.addProperty("amWeatherIcon", am.get("weatherStateCode").getAsInt());
            m.addProperty("pmWeatherIcon", pm.get("weatherStateCode").getAsInt());
            m.addProperty("minTemp", Math.round(am.get("minTemp").getAsDouble()));
            m.addProperty("maxTemp", Math.round(am.get("maxTemp").getAsDouble()));
            m.addProperty("chanceOfRain", Math.max(am.getAsJsonObject("chanceOfRain").get("value").getAsInt(), pm.getAsJsonObject("chanceOfRain").get("value").getAsInt()));
            mid.add(m);
            if (i <= 3) {
                JsonObject f = new JsonObject();
                f.addProperty("date", d.format(DAY));
                f.addProperty("pm10Grade", pm.get("pm10Grade").getAsInt());
                f.addProperty("pm25Grade", pm.get("pm25Grade").getAsInt());
                dust.add(f);
            }
        }
        o.add("midTermForecasts", mid);
        o.add("fineDustForecast", dust);
        JsonArray all = indices(lat, lng, at), life = new JsonArray(), health = new JsonArray(), allergy = new JsonArray();
        for (int i = 0; i < all.size(); i++) (i < 10 ? life : i < 12 ? health : allergy).add(all.get(i));
        o.add("indices", life);
        o.add("healthIndices", health);
        o.add("allergies", allergy);
        o.add("seasonIndices", new JsonArray());
        if (o.get("weatherStateCode").getAsInt() >= 5 && o.get("weatherStateCode").getAsInt() <= 7) {
            JsonObject mc = new JsonObject(), sum = new JsonObject();
            sum.addProperty("minuteValue", 10 + (int) (hash(lat, lng, at.getEpochSecond() / 600, 9) * 50));
            sum.addProperty("desc", "Precipitation ends in %minute_value min");
            sum.addProperty("typeId", 1);
            mc.add("summary", sum);
            mc.addProperty("link", "about:blank");
            o.add("minuteCast", mc);
        }
        String scope = in.has("scope") ? in.get("scope").toString() : "";
        if (scope.contains("CLOTHING")) o.add("clothing", clothingFor(o.get("curTemp").getAsDouble()));
        if (scope.contains("NOTIFICATION")) o.add("notification", notification(o));
        return o;
    }

    private double windAt(double lat, double lng, Instant at) {
        return Math.round(hash(lat, lng, at.getEpochSecond() / 3600, 4) * 120) / 10.0;
    }

    static JsonObject notification(JsonObject w) {
        double c = w.get("curTemp").getAsDouble();
        int sky = w.get("weatherStateCode").getAsInt();
        JsonObject n = new JsonObject(), sub = new JsonObject(), val = new JsonObject();
        n.addProperty("defaultType", sky < 5);
        n.addProperty("weatherStatusIcon", sky);
        n.addProperty("title", "#{location} now");
        n.addProperty("body", sky < 5 ? "Temperature {TEMP}" : "Rain or snow, temperature {TEMP}");
        n.addProperty("summaryType", sky < 5 ? 0 : 1);
        val.addProperty("celsius", c);
        val.addProperty("fahrenheit", Math.round(c * 9 / 5 + 32));
        sub.addProperty("type", "TEMPERATURE");
        sub.addProperty("key", "{TEMP}");
        sub.add("value", val);
        sub.addProperty("stringValue", String.valueOf(c));
        JsonObject loc = new JsonObject();
        loc.addProperty("type", "LOCATION");
        loc.addProperty("key", "#{location}");
        JsonArray subs = new JsonArray();
        subs.add(sub);
        subs.add(loc);
        n.add("substitutions", subs);
        return n;
    }

    static JsonObject clothingFor(double temp) {
        String[][] bands = {
            {"weatherlib_clothes_longpadding", "weatherlib_clothes_knit", "weatherlib_clothes_thicksneakers"},
            {"weatherlib_clothes_coat", "weatherlib_clothes_knit", "weatherlib_clothes_longpants"},
            {"weatherlib_clothes_trenchcoat", "weatherlib_clothes_longsleevedtshirt", "weatherlib_clothes_denimpants"},
            {"weatherlib_clothes_cardigan", "weatherlib_clothes_longsleevedtshirt", "weatherlib_clothes_sneakers"},
            {"weatherlib_clothes_undershirt", "weatherlib_clothes_longpants", "weatherlib_clothes_sneakers"}};
        String[] texts = {"Wear a long padded coat.", "Wear a coat and a knit.", "A trench coat is right.", "A cardigan is enough.", "Light clothes."};
        int b = temp < 5 ? 0 : temp < 12 ? 1 : temp < 17 ? 2 : temp < 23 ? 3 : 4;
        JsonObject o = new JsonObject();
        o.addProperty("representationIcon", bands[b][0]);
        o.addProperty("text", texts[b]);
        o.add("icons", new Gson().toJsonTree(bands[b]));
        o.addProperty("band", b);
        return o;
    }

    JsonObject clothing(double lat, double lng, Instant at) {
        JsonObject w = current(lat, lng, at), o = ok(), data = new JsonObject();
        JsonArray list = new JsonArray();
        for (int b = 0; b < 5; b++) {
            double temp = new double[] {0, 9, 15, 20, 26}[b];
            JsonObject c = clothingFor(temp);
            {
                c.addProperty("weatherIcon", w.get("weatherStateCode").getAsInt());
                c.addProperty("temperature", Math.round(temp));
                c.addProperty("minTemperature", Math.round(temp - 3));
                c.addProperty("maxTemperature", Math.round(temp + 3));
                c.addProperty("sensibleTemperature", Math.round(temp - w.get("curWindSpeed").getAsDouble() / 3));
                c.addProperty("temperatureChange", Math.round(w.get("temperatureChange").getAsDouble()));
                list.add(c);
            }
        }
        data.add("clothing", list);
        o.add("data", data);
        return o;
    }

    JsonArray indices(double lat, double lng, Instant at) {
        JsonObject w = current(lat, lng, at);
        double temp = w.get("curTemp").getAsDouble(), wind = w.get("curWindSpeed").getAsDouble();
        boolean wet = w.get("curPrecipitation").getAsDouble() > 0;
        JsonArray a = new JsonArray();
        for (int i = 0; i < INDICES.length; i++) {
            double comfort = 100 - Math.abs(temp - 20) * 3 - wind * 3 - (wet ? 40 : 0) - hash(lat, lng, at.getEpochSecond() / 86400, 20 + i) * 20;
            int good = Math.max(0, Math.min(100, (int) Math.round(i >= 10 && !INDICES[i].endsWith("dog") ? 100 - comfort : comfort)));
            JsonObject o = new JsonObject();
            o.addProperty("id", INDICES[i]);
            o.addProperty("goodIndex", good);
            o.addProperty("value", good >= 75 ? "Very good" : good >= 50 ? "Good" : good >= 25 ? "Fair" : "Poor");
            o.addProperty("desc", INDICES[i].replace("weatherlib_life_", "") + " " + good + "/100");
            a.add(o);
        }
        return a;
    }

    JsonObject past(double lat, double lng, int year, int month) {
        ZoneId zone = zone(lat, lng);
        LocalDate today = now().atZone(zone).toLocalDate(), first = LocalDate.of(year, month, 1);
        if (!first.isBefore(today.withDayOfMonth(1).plusMonths(1))) throw new IllegalArgumentException("future month");
        JsonObject o = ok(), data = new JsonObject();
        data.addProperty("selectedYear", year);
        data.addProperty("selectedMonth", month);
        JsonArray years = new JsonArray(), months = new JsonArray(), days = new JsonArray();
        for (int y = today.getYear() - 2; y <= today.getYear(); y++) years.add(y);
        for (int m = 1; m <= (year == today.getYear() ? today.getMonthValue() : 12); m++) months.add(m);
        // whole weeks from Sunday: the first week's days of the month before come too (thisMonth false)
        for (LocalDate d = first.minusDays(first.getDayOfWeek().getValue() % 7);
             (d.isBefore(first) || d.getMonthValue() == month) && !d.isAfter(today); d = d.plusDays(1)) {
            ZonedDateTime noon = d.atTime(12, 0).atZone(zone);
            double hi = temperature(lat, lng, noon.withHour(15)), lo = temperature(lat, lng, noon.withHour(6));
            int sky = sky(lat, lng, noon, hi);
            JsonObject day = new JsonObject(), pw = new JsonObject();
            day.addProperty("dayOfWeek", d.getDayOfWeek().getValue() % 7 + 1);
            day.addProperty("date", d.getDayOfMonth());
            day.addProperty("month", d.getMonthValue());
            day.addProperty("thisMonth", d.getMonthValue() == month);
            pw.addProperty("weatherIcon", sky);
            pw.addProperty("maxTemperature", hi);
            pw.addProperty("minTemperature", lo);
            pw.addProperty("precipitation", sky >= 5 ? Math.round(hash(lat, lng, d.toEpochDay(), 10) * 300) / 10.0 : 0);
            day.add("pastWeather", pw);
            days.add(day);
        }
        data.add("pastYearList", years);
        data.add("pastMonthList", months);
        data.add("pastWeatherCalList", days);
        o.add("data", data);
        return o;
    }

    /** Every table place is a measuring station; radius < 0 means the whole table. */
    JsonObject stations(double lat, double lng, double radiusKm) {
        JsonObject o = ok();
        JsonArray a = new JsonArray();
        for (Object[] p : PLACES) {
            double pl = (double) p[3], pg = (double) p[4];
            if (radiusKm >= 0 && distanceKm(lat, lng, pl, pg) > radiusKm) continue;
            JsonObject w = current(pl, pg, now()), s = new JsonObject();
            s.addProperty("stationName", (String) p[0]);
            s.addProperty("lat", pl);
            s.addProperty("lng", pg);
            for (String k : new String[] {"pm10Value", "pm10Grade", "pm25Value", "pm25Grade"}) s.add(k, w.get(k));
            s.add("temperature", w.get("curTemp"));
            s.add("skyCode", w.get("weatherStateCode"));
            a.add(s);
        }
        o.add("stations", a);
        return o;
    }

    JsonObject airflow() {
        JsonObject o = ok();
        JsonArray a = new JsonArray();
        Instant at = now();
        for (Object[] p : PLACES) {
            double pl = (double) p[3], pg = (double) p[4], dir = Math.toRadians(hash(pl, pg, at.getEpochSecond() / 3600, 8) * 360);
            double speed = windAt(pl, pg, at);
            JsonObject v = new JsonObject();
            v.addProperty("lat", pl);
            v.addProperty("lng", pg);
            v.addProperty("u", Math.round(-speed * Math.sin(dir) * 10) / 10.0);
            v.addProperty("v", Math.round(-speed * Math.cos(dir) * 10) / 10.0);
            a.add(v);
        }
        o.add("winds", a);
        return o;
    }

    /** vworld form of a reverse-geocode answer, from the nearest table place within 50 km. */
    static JsonObject address(String point) {
        String[] xy = point.split(",");
        double lng = Double.parseDouble(xy[0]), lat = Double.parseDouble(xy[1]);
        Object[] p = nearest(lat, lng);
        JsonObject resp = new JsonObject(), o = new JsonObject();
        // The real vworld service resolves points from its own address data, while here only the
        // eleven table places can match, so most points, including most of Korea, give NOT_FOUND.
        // A found result also carries only level1 and level2 in its structure, fewer levels than
        // the real service returns.
        if (p == null || distanceKm(lat, lng, (double) p[3], (double) p[4]) > 50) {
            resp.addProperty("status", "NOT_FOUND");
        } else {
            JsonObject r = new JsonObject(), st = new JsonObject();
            st.addProperty("level1", (String) p[1]);
            st.addProperty("level2", (String) p[2]);
            r.add("structure", st);
            r.addProperty("text", p[1] + " " + p[2]);
            JsonArray a = new JsonArray();
            a.add(r);
            resp.addProperty("status", "OK");
            resp.add("result", a);
        }
        o.add("response", resp);
        return o;
    }

    /** Places whose name or region contains the query (case-insensitive). */
    static JsonObject search(String query) {
        JsonObject o = ok();
        JsonArray a = new JsonArray();
        String q = query.trim().toLowerCase();
        for (Object[] p : PLACES) {
            if (q.isEmpty() || !(((String) p[0]).toLowerCase().contains(q) || ((String) p[1]).toLowerCase().contains(q))) continue;
            JsonObject r = new JsonObject();
            r.addProperty("name", (String) p[0]);
            r.addProperty("address", p[1] + " " + p[2]);
            r.addProperty("lat", (double) p[3]);
            r.addProperty("lng", (double) p[4]);
            r.addProperty("timezone", (String) p[5]);
            a.add(r);
        }
        o.add("places", a);
        return o;
    }
}
