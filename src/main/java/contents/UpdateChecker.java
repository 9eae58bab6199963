/*
 * Decides whether a yyyy-MM-dd date string marks an entry as new. It parses the day as midnight in
 * the device's default time zone and checks the entry's age against NEW_DAYS days; a null or
 * unparsable string is never new.
 */
package contents;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The NEW mark of common-sense entries: added (yyyy-MM-dd) within the last week.
 */
public final class UpdateChecker {

    static final long NEW_DAYS = 7;

    private UpdateChecker() {
    }

    public static boolean isUpdateNew(String date) {
        if (date == null) return false;
        try {
            Date added = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            long age = System.currentTimeMillis() - added.getTime();
            // The lower bound of minus one day keeps a date slightly ahead of the clock counting
            // as new, and the upper bound is 7 × 86,400,000 ms.
            return age >= -86_400_000L && age < NEW_DAYS * 86_400_000L;
        } catch (ParseException e) {
            return false;
        }
    }
}
