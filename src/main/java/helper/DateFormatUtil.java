package helper;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.LogUtil;

import app.todo.dialog.CalendarDialog;
import listener.DialogActionListener;
import model.CalendarEventItem;
import model.TodoData;
import model.TodoItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.TimeZone;

/** Date texts and the todo actions that touch the store and the device calendar. */
public class DateFormatUtil {
    /** Broadcast (local) of a completed todo to be saved in the calendar of extra "calendarId". */
    public static final String ACTION_TODO_COMPLETE = "ACTION_TODO_COMPLETE";
    /**
     * Two-letter RRULE BYDAY codes indexed by Calendar.DAY_OF_WEEK minus one, since
     * Calendar.SUNDAY is 1: Sunday gives "SU" and Saturday (7) gives "SA".
     */
    private static final String[] WEEK_DAYS = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    /** A pattern with only letters is a skeleton localised for the device ("Md" → "12/16"); others are used as they are. */
    public static String getDatePatternText(Date date, String pattern) {
        // The letters-only test picks the mode: "yyyy.MM.dd" has dots and is used as given, while
        // "MMMd" goes to getBestDateTimePattern to be ordered for the default locale. The pattern
        // must not be null.
        String format = pattern.matches("[a-zA-Z]+") ? android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern) : pattern;
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /** Deletes the rows removed in edit mode: a flagged repeat occurrence alone, other rows whole. */
    public static boolean multiDelete(Context context, ArrayList<TodoItem> items) {
        // True when at least one deletion succeeds; a failed row does not stop the loop, and an
        // empty list returns false.
        boolean deleted = false;
        AppSettings settings = AppSettings.getInstance(context);
        for (TodoItem item : items) {
            if (!(item instanceof TodoData)) {
                continue;
            }
            TodoData todo = (TodoData) item;
            if (todo.getViewType() == 3 && todo.isRemoveTodayTodo()) {
                deleted |= settings.deleteRepeatTodo(todo.getPrimaryKey(), todo.getActiveTime());
            } else {
                deleted |= settings.deleteTodo(todo);
            }
        }
        return deleted;
    }

    public static boolean deleteTodoData(Context context, TodoData todo) {
        return AppSettings.getInstance(context).deleteTodo(todo);
    }

    /**
     * Completes a todo. When completed todos are saved to a calendar (isCompletedTodoSave, completedTodoSaveId),
     * the receiver gets ACTION_TODO_COMPLETE with that calendar's id.
     */
    public static boolean completeTodoData(Context context, TodoData todo, BroadcastReceiver receiver) {
        AppSettings settings = AppSettings.getInstance(context);
        if (!settings.completeTodo(todo)) {
            return false;
        }
        // Both settings are read as objects and compared through toString, so a stored "1" string
        // and a number 1 both count as on.
        Object save = settings.getSettingValue("isCompletedTodoSave");
        Object calendarId = settings.getSettingValue("completedTodoSaveId");
        // The broadcast needs a receiver, saving switched on and a positive calendar id; without
        // them the completion still returns true.
        if (receiver != null && save != null && "1".equals(save.toString()) && calendarId != null && Long.parseLong(calendarId.toString()) > 0) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
            manager.unregisterReceiver(receiver);
            manager.registerReceiver(receiver, new IntentFilter(ACTION_TODO_COMPLETE));
            manager.sendBroadcast(new Intent(ACTION_TODO_COMPLETE).putExtra("calendarId", Long.parseLong(calendarId.toString())));
        }
        return true;
    }

    /** Saves a completed todo as an event (title = complete tag + title) in a calendar. */
    public static boolean addCompleteTodo(Context context, TodoData todo, long calendarId) {
        if (todo == null || calendarId <= 0) {
            return false;
        }
        try {
            long time = todo.getRepeatCycle() > 0 ? todo.getActiveTime() : System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(Events.CALENDAR_ID, calendarId);
            values.put(Events.TITLE, ResourceLoader.createInstance(context).getString("fassdk_todo_complete_tag") + todo.getTitle());
            values.put(Events.DTSTART, time);
            values.put(Events.DTEND, time);
            // The calendar provider requires a time zone on inserted events; the device's default
            // zone is used.
            values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // A null Uri means no row was created; a missing calendar permission surfaces as an
            // exception caught below, which also returns false.
            Uri uri = context.getContentResolver().insert(Events.CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            AppSettings.getInstance(context).setCompleteEvent(todo, ContentUris.parseId(uri));
            return true;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }

    /** Accounts of the device calendars. */
    public static ArrayList<String> getCalendarAccountList(Context context) {
        // LinkedHashSet drops an account that owns several calendars while keeping the query's
        // order.
        LinkedHashSet<String> accounts = new LinkedHashSet<>();
        // A null cursor leaves the list empty, and a failing query returns the accounts read so
        // far.
        try (Cursor c = context.getContentResolver().query(Calendars.CONTENT_URI, new String[]{Calendars.ACCOUNT_NAME}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                if (!TextUtils.isEmpty(c.getString(0))) {
                    accounts.add(c.getString(0));
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return new ArrayList<>(accounts);
    }

    /** Account of a calendar ("" when there is none). */
    public static String getCalendarAccountList(Context context, int calendarId) {
        String[] args = {String.valueOf(calendarId)};
        try (Cursor c = context.getContentResolver().query(Calendars.CONTENT_URI, new String[]{Calendars.ACCOUNT_NAME}, Calendars._ID + " = ?", args, null)) {
            // No row, a null name or a failure all fall through to the empty string.
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                return c.getString(0);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return "";
    }

    /** The chosen accounts (googleAccountName) that the device still has, comma-separated. */
    public static String getSelectedAccountList(Context context) {
        Object chosen = AppSettings.getInstance(context).getSettingValue("googleAccountName");
        if (chosen == null) {
            return "";
        }
        ArrayList<String> accounts = getCalendarAccountList(context);
        ArrayList<String> selected = new ArrayList<>();
        // Names are trimmed and kept only if a device calendar still has them: stored "a, b" with
        // only "b" on the device yields "b", and no match yields "".
        for (String name : chosen.toString().split(",")) {
            if (accounts.contains(name.trim())) {
                selected.add(name.trim());
            }
        }
        return TextUtils.join(",", selected);
    }

    /** Accounts whose events the day pages show: null when the calendar is off or not readable. */
    public static String getCalendarAccountName(Context context) {
        // Null and "" differ: null means display is off or READ_CALENDAR is not granted, while ""
        // means it is on but no chosen account remains.
        Object show = AppSettings.getInstance(context).getSettingValue("isCalendarShow");
        if (show == null || !"1".equals(show.toString())
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return getSelectedAccountList(context);
    }

    /** Events of the accounts (comma-separated) that may fall on the day dayOffset days from today. */
    public static String getCalendarSelection(String accounts, int dayOffset) {
        if (TextUtils.isEmpty(accounts)) {
            return null;
        }
        StringBuilder names = new StringBuilder();
        for (String name : accounts.split(",")) {
            // Each name is trimmed and quoted by sqlEscapeString, which doubles any single quote,
            // so it sits in the IN list as an SQL literal.
            names.append(names.length() > 0 ? "," : "").append(DatabaseUtils.sqlEscapeString(name.trim()));
        }
        long start = AppSettings.dayOf(dayOffset).getTimeInMillis();
        long end = AppSettings.dayOf(dayOffset + 1).getTimeInMillis();
        // Rows must belong to the accounts, not be deleted, and start before the day ends; one-off
        // events must also end after it starts, while repeating ones need a LAST_DATE after the
        // start or none.
        return "(" + Events.ACCOUNT_NAME + " IN (" + names + ")) AND (" + Events.DELETED + " != 1) AND ("
                + Events.DTSTART + " < " + end + ") AND ((" + Events.RRULE + " IS NULL AND " + Events.DTEND + " > " + start
                + ") OR (" + Events.RRULE + " IS NOT NULL AND (" + Events.LAST_DATE + " IS NULL OR " + Events.LAST_DATE + " > " + start + ")))";
    }

    /** Events of the cursor on the day dayOffset days from today (repeating ones by FREQ / BYDAY of their rule). */
    public static ArrayList<CalendarEventItem> getCalendarCursorData(Context context, Cursor cursor, int dayOffset) {
        ArrayList<CalendarEventItem> list = new ArrayList<>();
        Calendar day = AppSettings.dayOf(dayOffset);
        // A null cursor gives an empty list; the cursor must carry DTSTART, RRULE, _ID, TITLE and
        // ALL_DAY, or getColumnIndexOrThrow throws.
        while (cursor != null && cursor.moveToNext()) {
            long start = cursor.getLong(cursor.getColumnIndexOrThrow(Events.DTSTART));
            String rule = cursor.getString(cursor.getColumnIndexOrThrow(Events.RRULE));
            if (!TextUtils.isEmpty(rule) && !isRuleDay(rule, start, day)) {
                continue;
            }
            CalendarEventItem item = new CalendarEventItem();
            item.setId(cursor.getLong(cursor.getColumnIndexOrThrow(Events._ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(Events.TITLE)));
            item.setAllDay(cursor.getInt(cursor.getColumnIndexOrThrow(Events.ALL_DAY)) == 1);
            // For a repeating event DTSTART is the series' first start, not the occurrence on this
            // day.
            item.setActiveTime(start);
            list.add(item);
        }
        return list;
    }

    private static boolean isRuleDay(String rule, long start, Calendar day) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(start);
        // A series whose first day, compared through AppSettings.dayKey, comes after the shown day
        // has no occurrence yet, whatever its rule.
        if (AppSettings.dayKey(start) > AppSettings.dayKey(day.getTimeInMillis())) {
            return false;
        }
        String freq = "";
        String byDay = null;
        // Only FREQ and BYDAY are read from the upper-cased KEY=VALUE parts; a rule without FREQ
        // stays "" and falls to the default false.
        for (String part : rule.toUpperCase(Locale.US).split(";")) {
            if (part.startsWith("FREQ=")) freq = part.substring(5);
            if (part.startsWith("BYDAY=")) byDay = part.substring(6);
        }
        switch (freq) {
            case "DAILY":
                return true;
            case "WEEKLY":
                // Example: a Tuesday has DAY_OF_WEEK 3, giving "TU"; with BYDAY=MO,WE the result
                // is false, and without BYDAY the first start's weekday must match.
                String weekDay = WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - 1];
                return byDay != null ? Arrays.asList(byDay.split(",")).contains(weekDay)
                        : first.get(Calendar.DAY_OF_WEEK) == day.get(Calendar.DAY_OF_WEEK);
            case "MONTHLY":
                return first.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH);
            case "YEARLY":
                return first.get(Calendar.MONTH) == day.get(Calendar.MONTH) && first.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH);
            default:
                return false;
        }
    }

    /** Picks the date of a yearly repeat (option "yyyy-MM-dd", today when empty). */
    public static void showRepeatCalendar(Context context, String option, DialogActionListener listener) {
        Calendar date = Calendar.getInstance();
        String[] parts = option == null ? new String[0] : option.split("-");
        if (parts.length == 3) {
            // The month part is lowered by one because Calendar months count from 0, so "12"
            // becomes index 11; a non-numeric part throws NumberFormatException.
            date.set(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1, Integer.parseInt(parts[2].trim()));
        }
        CalendarDialog dialog = new CalendarDialog(context, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), CalendarDialog.YEARLY_DATE);
        dialog.setOnDialogActionListener(listener);
        dialog.show();
    }
}
