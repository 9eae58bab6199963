package helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lantatix.util.LogUtil;

import model.TodoData;
import model.UserTodoItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Todo store (database "todo.db"): one settings row, the todos, and per-day states of repeat
 * occurrences (deleted or completed).
 */
public class AppSettings extends SQLiteOpenHelper {
    private static final String DB_NAME = "todo.db";
    private static AppSettings instance;
    private final Context context;

    /** One store per application (a new Application, as in each test, gets its own). */
    public static synchronized AppSettings getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppSettings(app);
        }
        return instance;
    }

    private AppSettings(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE setting (textSize INTEGER DEFAULT 16, textAlign INTEGER DEFAULT 0,"
                + " isCompletedTodoShow INTEGER DEFAULT 1, sortAsc INTEGER DEFAULT 0, isCalendarShow INTEGER DEFAULT 0,"
                + " googleAccountName TEXT, isCompletedTodoSave INTEGER DEFAULT 0, completedTodoSaveAccount TEXT,"
                + " completedTodoSaveId INTEGER DEFAULT 0)");
        db.execSQL("INSERT INTO setting DEFAULT VALUES");
        db.execSQL("CREATE TABLE todo (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL,"
                + " activeTime INTEGER DEFAULT 0, repeatCycle INTEGER DEFAULT 0, repeatOption TEXT,"
                + " repeatCount INTEGER DEFAULT 0, repeatEndDate INTEGER DEFAULT 0, orderByIndex INTEGER DEFAULT 0,"
                + " completeTime INTEGER DEFAULT 0, eventId INTEGER DEFAULT 0)");
        // state 0 = occurrence deleted, 1 = occurrence completed; day = yyyyMMdd
        db.execSQL("CREATE TABLE repeat_day (todoId INTEGER, day INTEGER, state INTEGER,"
                + " completeTime INTEGER DEFAULT 0, eventId INTEGER DEFAULT 0, PRIMARY KEY (todoId, day))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Value of a setting column, or null when it is unknown or unset. */
    public Object getSettingValue(String key) {
        try (Cursor c = getReadableDatabase().query("setting", null, null, null, null, null, null)) {
            int index = c.getColumnIndex(key);
            if (index < 0 || !c.moveToFirst() || c.isNull(index)) {
                return null;
            }
            return c.getType(index) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(index) : c.getString(index);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }

    public void updateSetting(ContentValues values) {
        getWritableDatabase().update("setting", values, null, null);
    }

    private int getIntSetting(String key) {
        Object value = getSettingValue(key);
        return value == null ? 0 : Integer.parseInt(value.toString());
    }

    /** Day key yyyyMMdd of a time. */
    static int dayKey(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return dayKey(c);
    }

    private static int dayKey(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /** Midnight of today moved by dayOffset days. */
    static Calendar dayOf(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Stores a new todo (primary key 0 or less) or updates it; returns its key, -1 on failure. */
    public long saveTodo(TodoData todo) {
        ContentValues values = new ContentValues();
        values.put("title", todo.getTitle());
        values.put("activeTime", todo.getActiveTime());
        values.put("repeatCycle", todo.getRepeatCycle());
        values.put("repeatOption", todo.getRepeatOption());
        values.put("repeatCount", todo.getRepeatCount());
        values.put("repeatEndDate", todo.getRepeatEndDate());
        SQLiteDatabase db = getWritableDatabase();
        if (todo.getPrimaryKey() > 0) {
            String[] args = {String.valueOf(todo.getPrimaryKey())};
            return db.update("todo", values, "_id = ?", args) > 0 ? todo.getPrimaryKey() : -1;
        }
        // new todos go on top of the list, or below all others with "add to bottom" (sortAsc)
        boolean bottom = getIntSetting("sortAsc") == 1;
        try (Cursor c = db.rawQuery(bottom ? "SELECT MIN(orderByIndex) - 1 FROM todo" : "SELECT MAX(orderByIndex) + 1 FROM todo", null)) {
            values.put("orderByIndex", c.moveToFirst() ? c.getInt(0) : 0);
        }
        return db.insert("todo", null, values);
    }

    /** The stored todo of a key, or null. */
    public UserTodoItem getTodo(long id) {
        ArrayList<UserTodoItem> list = queryTodo("_id = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    private ArrayList<UserTodoItem> queryTodo(String selection, String[] args) {
        ArrayList<UserTodoItem> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("todo", null, selection, args, null, null, "orderByIndex DESC")) {
            while (c.moveToNext()) {
                UserTodoItem item = new UserTodoItem();
                item.setPrimaryKey(c.getLong(c.getColumnIndexOrThrow("_id")));
                item.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                item.setActiveTime(c.getLong(c.getColumnIndexOrThrow("activeTime")));
                item.setRepeatCycle(c.getInt(c.getColumnIndexOrThrow("repeatCycle")));
                item.setRepeatOption(c.getString(c.getColumnIndexOrThrow("repeatOption")));
                item.setRepeatCount(c.getInt(c.getColumnIndexOrThrow("repeatCount")));
                item.setRepeatEndDate(c.getLong(c.getColumnIndexOrThrow("repeatEndDate")));
                item.setOrderByIndex(c.getInt(c.getColumnIndexOrThrow("orderByIndex")));
                item.setViewType(item.getRepeatCycle() > 0 ? 3 : item.getActiveTime() > 0 ? 1 : 0);
                list.add(item);
            }
        }
        return list;
    }

    /** Todos not completed and not repeating: they stay on every day page. */
    public ArrayList<UserTodoItem> getRemainingTodoList() {
        return queryTodo("repeatCycle = 0 AND completeTime = 0", null);
    }

    /** All todos not completed, repeating ones once each (the detail list). */
    public ArrayList<UserTodoItem> getAllTodoList() {
        return queryTodo("completeTime = 0", null);
    }

    /** Occurrences of repeating todos on the day dayOffset days from today, without deleted or completed ones. */
    public ArrayList<UserTodoItem> getRepeatTodoList(int dayOffset) {
        Calendar day = dayOf(dayOffset);
        ArrayList<UserTodoItem> list = new ArrayList<>();
        for (UserTodoItem item : queryTodo("repeatCycle > 0", null)) {
            if (isRepeatDay(item, day) && getRepeatState(item.getPrimaryKey(), dayKey(day)) < 0) {
                item.setActiveTime(day.getTimeInMillis());
                list.add(item);
            }
        }
        return list;
    }

    /** Whether a repeating todo falls on a day: from its start day up to its end date, by cycle and option. */
    static boolean isRepeatDay(TodoData todo, Calendar day) {
        int key = dayKey(day);
        if (todo.getActiveTime() > 0 && key < dayKey(todo.getActiveTime())) {
            return false;
        }
        if (todo.getRepeatEndDate() > 0 && key > dayKey(todo.getRepeatEndDate())) {
            return false;
        }
        String option = todo.getRepeatOption() == null ? "" : todo.getRepeatOption();
        switch (todo.getRepeatCycle()) {
            case 1:
                return true;
            case 2:
                return containsNumber(option, day.get(Calendar.DAY_OF_WEEK));
            case 3:
                return containsNumber(option, day.get(Calendar.DAY_OF_MONTH));
            case 4:
                String[] date = option.split("-");
                return date.length == 3 && Integer.parseInt(date[1].trim()) == day.get(Calendar.MONTH) + 1
                        && Integer.parseInt(date[2].trim()) == day.get(Calendar.DAY_OF_MONTH);
            default:
                return false;
        }
    }

    private static boolean containsNumber(String list, int number) {
        for (String part : list.split(",")) {
            if (!TextUtils.isEmpty(part.trim()) && Integer.parseInt(part.trim()) == number) {
                return true;
            }
        }
        return false;
    }

    /** State of a repeat occurrence: -1 none, 0 deleted, 1 completed. */
    private int getRepeatState(long todoId, int day) {
        String[] args = {String.valueOf(todoId), String.valueOf(day)};
        try (Cursor c = getReadableDatabase().rawQuery("SELECT state FROM repeat_day WHERE todoId = ? AND day = ?", args)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    private boolean setRepeatState(long todoId, int day, int state) {
        ContentValues values = new ContentValues();
        values.put("todoId", todoId);
        values.put("day", day);
        values.put("state", state);
        values.put("completeTime", state == 1 ? System.currentTimeMillis() : 0);
        return getWritableDatabase().insertWithOnConflict("repeat_day", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** Whether the occurrence of a repeating todo on that day is completed. */
    public boolean checkRepeatComplete(long todoId, Calendar day) {
        return getRepeatState(todoId, dayKey(day)) == 1;
    }

    /** Deletes the occurrence on the day of a time. */
    public boolean deleteRepeatTodo(long todoId, long date) {
        return getTodo(todoId) != null && setRepeatState(todoId, dayKey(date), 0);
    }

    /** Deletes the occurrence dayOffset days from today. */
    public boolean deleteRepeatTodo(long todoId, int dayOffset) {
        return deleteRepeatTodo(todoId, dayOf(dayOffset).getTimeInMillis());
    }

    /** Deletes a todo with all its occurrences. */
    public boolean deleteRepeatTodo(long todoId) {
        String[] args = {String.valueOf(todoId)};
        getWritableDatabase().delete("repeat_day", "todoId = ?", args);
        return getWritableDatabase().delete("todo", "_id = ?", args) > 0;
    }

    /** Completes a todo, or for a repeating one the occurrence on the day of its activeTime. */
    boolean completeTodo(TodoData todo) {
        if (todo.getRepeatCycle() > 0) {
            return getTodo(todo.getPrimaryKey()) != null && setRepeatState(todo.getPrimaryKey(), dayKey(todo.getActiveTime()), 1);
        }
        ContentValues values = new ContentValues();
        values.put("completeTime", System.currentTimeMillis());
        return getWritableDatabase().update("todo", values, "_id = ? AND completeTime = 0", new String[]{String.valueOf(todo.getPrimaryKey())}) > 0;
    }

    /** Notes the calendar event a completion was saved as; such completions are read from the calendar. */
    void setCompleteEvent(TodoData todo, long eventId) {
        ContentValues values = new ContentValues();
        values.put("eventId", eventId);
        if (todo.getRepeatCycle() > 0) {
            String[] args = {String.valueOf(todo.getPrimaryKey()), String.valueOf(dayKey(todo.getActiveTime()))};
            getWritableDatabase().update("repeat_day", values, "todoId = ? AND day = ?", args);
        } else {
            getWritableDatabase().update("todo", values, "_id = ?", new String[]{String.valueOf(todo.getPrimaryKey())});
        }
    }

    /** Deletes a todo; for a completed repeat occurrence only that occurrence. */
    boolean deleteTodo(TodoData todo) {
        if (todo.getRepeatCycle() > 0 && todo.getViewType() == 4) {
            return deleteRepeatTodo(todo.getPrimaryKey(), todo.getActiveTime());
        }
        return deleteRepeatTodo(todo.getPrimaryKey());
    }

    /**
     * Todos completed on the day dayOffset days from today (repeat occurrences of that day),
     * without those saved to a calendar.
     */
    public ArrayList<UserTodoItem> getCompleteTodo(int dayOffset) {
        Calendar day = dayOf(dayOffset);
        long start = day.getTimeInMillis();
        day.add(Calendar.DATE, 1);
        String[] args = {String.valueOf(start), String.valueOf(day.getTimeInMillis())};
        ArrayList<UserTodoItem> list = queryTodo("repeatCycle = 0 AND eventId = 0 AND completeTime >= ? AND completeTime < ?", args);
        for (UserTodoItem item : list) {
            item.setViewType(4);
        }
        String[] repeatArgs = {String.valueOf(dayKey(start))};
        try (Cursor c = getReadableDatabase().rawQuery("SELECT todoId FROM repeat_day WHERE state = 1 AND eventId = 0 AND day = ?", repeatArgs)) {
            while (c.moveToNext()) {
                UserTodoItem item = getTodo(c.getLong(0));
                if (item != null) {
                    item.setViewType(4);
                    item.setActiveTime(start);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** Stores the order of a reordered list: the first todo gets the highest orderByIndex. */
    public void swapTodoData(ArrayList<TodoData> list) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("orderByIndex", list.size() - i);
                db.update("todo", values, "_id = ?", new String[]{String.valueOf(list.get(i).getPrimaryKey())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Copies the todo database to a file. */
    public boolean backup(File file) {
        close();
        return copy(context.getDatabasePath(DB_NAME), file);
    }

    /** Replaces the todo database by a backup file. */
    public boolean restore(File file) {
        if (!file.isFile()) {
            return false;
        }
        close();
        return copy(file, context.getDatabasePath(DB_NAME));
    }

    private static boolean copy(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }
}
