package app.datetime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date texts by pattern in the device locale ("aa hh:mm" gives "PM 03:07"). */
public class DateFormatUtil {
    public static String getDatePatternText(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
