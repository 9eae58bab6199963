/*
 * Works offline from a fixed table of zone names, each with a latitude and longitude. The result
 * is a zone ID string: either a named region or a GMT offset of the form GMT+n or GMT-n.
 */
package app.util;

/** Offline time zone of a point: the zone of the nearest anchor city within 1,200 km, else the longitude's whole-hour offset. */
public class TimeZoneUtil {
    private static final Object[][] ANCHORS = {
        {"Asia/Seoul", 37.57, 126.98}, {"Asia/Seoul", 35.18, 129.08}, {"Asia/Seoul", 33.50, 126.53},
        {"Asia/Tokyo", 35.69, 139.69}, {"Asia/Tokyo", 34.69, 135.50}, {"Asia/Tokyo", 43.06, 141.35},
        {"Asia/Shanghai", 31.23, 121.47}, {"Asia/Shanghai", 39.90, 116.40}, {"Asia/Hong_Kong", 22.32, 114.17},
        {"Asia/Taipei", 25.03, 121.57}, {"Asia/Bangkok", 13.75, 100.50}, {"Asia/Singapore", 1.35, 103.82},
        {"Asia/Kolkata", 28.61, 77.21}, {"Asia/Dubai", 25.20, 55.27}, {"Europe/Moscow", 55.76, 37.62},
        {"Europe/London", 51.51, -0.13}, {"Europe/Paris", 48.86, 2.35}, {"Europe/Berlin", 52.52, 13.40},
        {"Europe/Oslo", 69.65, 18.96}, {"America/New_York", 40.71, -74.01}, {"America/Chicago", 41.88, -87.63},
        {"America/Denver", 39.74, -104.99}, {"America/Los_Angeles", 34.05, -118.24}, {"America/Sao_Paulo", -23.55, -46.63},
        {"Australia/Sydney", -33.87, 151.21}, {"Australia/Perth", -31.95, 115.86}, {"Pacific/Auckland", -36.85, 174.76},
        {"Pacific/Honolulu", 21.31, -157.86}, {"Africa/Cairo", 30.04, 31.24}, {"Africa/Johannesburg", -26.20, 28.05},
    };

    public static String latLngToTimezoneString(double lat, double lng) {
        String best = null;
        // Starting the best distance at the 1,200 km cap means an anchor counts only when it is
        // strictly nearer than that.
        double bestKm = 1200;
        for (Object[] a : ANCHORS) {
            double dLat = Math.toRadians((double) a[1] - lat), dLng = Math.toRadians((double) a[2] - lng);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians((double) a[1])) * Math.pow(Math.sin(dLng / 2), 2);
            // Haversine distance: 12742 km is twice the mean Earth radius, and min(1, h) keeps
            // rounding error from passing asin a value above 1.
            double km = 12742 * Math.asin(Math.sqrt(Math.min(1, h)));
            if (km < bestKm) {
                bestKm = km;
                best = (String) a[0];
            }
        }
        if (best != null) return best;
        // One hour per 15 degrees. lng 100 gives 6.67, rounded to 7, so "GMT+7". lng -80 gives
        // "GMT-5", with the minus sign coming from the number. lng -7 rounds to 0, so "GMT".
        long offset = Math.round(lng / 15);
        return offset == 0 ? "GMT" : "GMT" + (offset > 0 ? "+" : "") + offset;
    }
}
