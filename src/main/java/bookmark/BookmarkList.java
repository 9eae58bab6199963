/*
 * Keeps a study module's list state in SQLite next to its content table, and maps content rows to
 * models through the subclass's readItem. The user tables hold the list order (position to id),
 * shown flags, timed bookmarks, last study answers, the repeat selection, recent searches and
 * integer flags in user_state. createUserTable must run first so these tables exist. It builds
 * list_order only when the list is empty, while createListTable rebuilds it and resets shown
 * state, order and the seeing-all flag. Lookups go through queryInt, whose default (often -1 or 0)
 * is the not-found answer.
 */
package bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.bravolor.OnTouchListener;

/**
 * The list a study module shows on the lock screen and in its app screens, kept in SQLite next to
 * the module's content table (columns id, category, ...): the list order (all entries, or the
 * repeat selection in repeat mode), shown state, bookmarks, study results, recent searches and
 * flags. Module repositories (ContentDataManager, ...) extend it and map rows to their model.
 */
public abstract class BookmarkList<T extends ListItem> {

    /** Page size of the paged lists. */
    public static final int LIMIT = 30;
    /** Category ids of the study-result lists. */
    public static final int CATEGORY_CORRECT = 9999;
    public static final int CATEGORY_WRONG = 10000;

    private final SQLiteOpenHelper helper;
    protected final String table;

    protected BookmarkList(SQLiteOpenHelper helper, String table) {
        this.helper = helper;
        this.table = table;
    }

    /** Model of the cursor's current row of the content table. */
    protected abstract T readItem(Cursor c);

    /** Content columns that getSearchList matches. */
    protected abstract String[] getSearchColumns();

    /**
     * Every query and write opens the database through this writable handle, including read-only
     * lookups.
     */
    protected SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    protected void close() {
        helper.close();
    }

    /** User tables; the module's open helper calls this when it creates the database. */
    protected static void createUserTables(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on each createUserTable call without failing and without
        // clearing stored data.
        db.execSQL("CREATE TABLE IF NOT EXISTS list_order (position INTEGER PRIMARY KEY, id INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS shown (id INTEGER PRIMARY KEY, shown INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS bookmark (id INTEGER PRIMARY KEY, time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS study (id INTEGER PRIMARY KEY, correct INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS repeat_list (id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE IF NOT EXISTS recent (word TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_state (key TEXT PRIMARY KEY, value INTEGER)");
    }

    /** Makes sure the user tables and the list exist; a new list forgets the revealed explanations. */
    public void createUserTable(ListPreferences preferences) {
        createUserTables(db());
        // Builds the list only when list_order is empty and the content table has rows. An
        // existing list is kept as it is, and so are its revealed explanations.
        if (getListSize() == 0 && isAvailable()) {
            createListTable();
            if (preferences != null) preferences.clearExplainList();
        }
    }

    // ---------------------------------------------------------------- queries

    protected static String[] args(Object... values) {
        // String.valueOf turns every argument into text, so 30 is bound as "30" and null as
        // "null".
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) out[i] = String.valueOf(values[i]);
        return out;
    }

    protected ArrayList<T> query(String sql, Object... values) {
        ArrayList<T> list = new ArrayList<>();
        // try-with-resources closes the cursor even when readItem throws.
        try (Cursor c = db().rawQuery(sql, args(values))) {
            while (c.moveToNext()) list.add(readItem(c));
        }
        return list;
    }

    protected ArrayList<Integer> queryInts(String sql, Object... values) {
        ArrayList<Integer> list = new ArrayList<>();
        try (Cursor c = db().rawQuery(sql, args(values))) {
            while (c.moveToNext()) list.add(c.getInt(0));
        }
        return list;
    }

    protected int queryInt(String sql, int def, Object... values) {
        List<Integer> list = queryInts(sql, values);
        // Gives the first column of the first row, or def when the query returns no row. For
        // example, getPositionFromId for an id that is not in the list gives -1.
        return list.isEmpty() ? def : list.get(0);
    }

    protected int getState(String key, int def) {
        return queryInt("SELECT value FROM user_state WHERE key = ?", def, key);
    }

    protected void setState(String key, int value) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        // CONFLICT_REPLACE on the key column makes this an upsert: storing "order" twice leaves
        // one row holding the last value.
        db().insertWithOnConflict("user_state", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean isAvailable() {
        return queryInt("SELECT COUNT(*) FROM " + table, 0) > 0;
    }

    public T getData(int id) {
        // Null when no content row has this id, for example for the -1 that getIdFromPosition
        // returns past the end.
        ArrayList<T> list = query("SELECT * FROM " + table + " WHERE id = ?", id);
        return list.isEmpty() ? null : list.get(0);
    }

    // ---------------------------------------------------------------- list order

    /** Rebuilds the list (repeat selection in repeat mode, else every entry) from the start, nothing shown. */
    public void createListTable() {
        SQLiteDatabase db = db();
        // When repeat mode is on but repeat_list is empty, the method falls back to getListIds, so
        // an empty selection does not empty the list.
        boolean repeat = isRepeatMode() && queryInt("SELECT COUNT(*) FROM repeat_list", 0) > 0;
        List<Integer> ids = repeat ? queryInts("SELECT id FROM repeat_list ORDER BY id") : getListIds();
        // The delete and refill commit together, or not at all if a statement throws. Positions
        // run from 0 to n-1 in the order of ids.
        db.beginTransaction();
        try {
            db.delete("list_order", null, null);
            db.delete("shown", null, null);
            // One ContentValues is reused, and each put overwrites the previous position and id
            // before the insert.
            ContentValues cv = new ContentValues();
            for (int i = 0; i < ids.size(); i++) {
                cv.put("position", i);
                cv.put("id", ids.get(i));
                db.insert("list_order", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Runs after the commit: the stored order returns to position 0, and the list no longer
        // counts as fully seen.
        setOrder(0);
        setIsSeeingAll(false);
    }

    /** Ids of the list outside repeat mode, in list order: every entry (modules may narrow it). */
    protected List<Integer> getListIds() {
        return queryInts("SELECT id FROM " + table + " ORDER BY id");
    }

    /** Rebuilds the list and tells the lock screen and the main list to reload. */
    public void updateList() {
        createListTable();
        // Both flags stay set until their readers reset them. getSeeingPosition clears
        // changed_list.
        setIsChangedList(true);
        setIsChangedCategory(true);
    }

    public int getListSize() {
        return queryInt("SELECT COUNT(*) FROM list_order", 0);
    }

    public int getIdFromPosition(int position) {
        // -1 when no entry sits at that position. getPositionFromId below likewise gives -1 for an
        // id outside the list.
        return queryInt("SELECT id FROM list_order WHERE position = ?", -1, position);
    }

    public int getPositionFromId(int id) {
        return queryInt("SELECT position FROM list_order WHERE id = ?", -1, id);
    }

    public boolean isContainToList(int id) {
        return getPositionFromId(id) != -1;
    }

    public ArrayList<T> getAllDataForLimit(int page) {
        // Page n covers positions n*30 to n*30+29, so page 1 skips 30 rows and returns up to 30.
        return query("SELECT c.* FROM list_order l JOIN " + table + " c ON c.id = l.id ORDER BY l.position LIMIT ? OFFSET ?", LIMIT, page * LIMIT);
    }

    public int getOrderForCompare() {
        return getState("order", 0);
    }

    public void setOrder(int order) {
        setState("order", order);
    }

    public void setNotiData(int id) {
        setState("noti_id", id);
    }

    private int seeingPosition() {
        // The notification entry wins while it is still in the list. Otherwise the stored order is
        // clamped to 0..size-1, so order 50 with 20 entries gives 19, and an empty list gives 0.
        int position = getPositionFromId(getState("noti_id", -1));
        if (position < 0) position = Math.max(0, Math.min(getOrderForCompare(), getListSize() - 1));
        return position;
    }

    /** Lock-screen start page: the notification entry, else the stored order. The list counts as synced. */
    public int getSeeingPosition() {
        setIsChangedList(false);
        return seeingPosition();
    }

    /** The entry the notification shows (null when the list is empty). */
    public T getNotiData() {
        // With an empty list, seeingPosition gives 0, getIdFromPosition then gives -1, and getData
        // returns null.
        return getData(getIdFromPosition(seeingPosition()));
    }

    public void setShownData(int id, int shown) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("shown", shown);
        db().insertWithOnConflict("shown", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        // Counts only shown rows whose id is still in list_order, so rows of entries that left the
        // list do not count. With an empty list, 0 >= 0 also sets the flag. The flag is only
        // raised here, never cleared.
        int seen = queryInt("SELECT COUNT(*) FROM shown s JOIN list_order l ON l.id = s.id WHERE s.shown = 1", 0);
        if (seen >= getListSize()) setIsSeeingAll(true);
    }

    public boolean isShown(int id) {
        // An id with no row defaults to 0, so an entry never marked counts as not shown.
        return queryInt("SELECT shown FROM shown WHERE id = ?", 0, id) == 1;
    }

    // ---------------------------------------------------------------- flags

    public boolean isChangedList() {
        return getState("changed_list", 0) == 1;
    }

    public void setIsChangedList(boolean changed) {
        setState("changed_list", changed ? 1 : 0);
    }

    public boolean isSeeingAll() {
        return getState("seeing_all", 0) == 1;
    }

    public void setIsSeeingAll(boolean seeingAll) {
        setState("seeing_all", seeingAll ? 1 : 0);
    }

    public boolean isChangedCategory() {
        return getState("changed_category", 0) == 1;
    }

    public void setIsChangedCategory(boolean changed) {
        setState("changed_category", changed ? 1 : 0);
    }

    public boolean isRepeatMode() {
        return getState("repeat_mode", 0) == 1;
    }

    public void setIsRepeatMode(boolean repeat) {
        setState("repeat_mode", repeat ? 1 : 0);
    }

    public boolean isExplainHide() {
        return getState("explain_hide", 0) == 1;
    }

    public void setIsExplainHide(boolean hide) {
        setState("explain_hide", hide ? 1 : 0);
    }

    // ---------------------------------------------------------------- bookmarks

    public boolean isBookmark(int id) {
        return queryInt("SELECT COUNT(*) FROM bookmark WHERE id = ?", 0, id) > 0;
    }

    public void setBookmark(int id, boolean bookmark) {
        if (bookmark) {
            ContentValues cv = new ContentValues();
            cv.put("id", id);
            cv.put("time", System.currentTimeMillis());
            db().insertWithOnConflict("bookmark", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            db().delete("bookmark", "id = ?", args(id));
        }
    }

    public void loadBookmark(CheckBox checkBox, int id) {
        loadBookmark(checkBox, id, null);
    }

    /** Shows the entry's bookmark state on the check box; checking it stores the bookmark. */
    public void loadBookmark(CheckBox checkBox, final int id, final OnTouchListener listener) {
        // The listener is detached before setChecked, so restoring the stored state neither writes
        // it back nor fires the touch callback. This matters when the same check box is bound
        // again for another id.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isBookmark(id));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking deletes the row. Checking stores the current time, which orders
                // loadBookmarkList newest first.
                setBookmark(id, isChecked);
                if (listener != null) listener.onTouch();
            }
        });
    }

    public ArrayList<T> loadBookmarkList() {
        // rowid orders bookmarks that were stored in the same millisecond.
        return query("SELECT c.* FROM bookmark b JOIN " + table + " c ON c.id = b.id ORDER BY b.time DESC, b.rowid DESC");
    }

    // ---------------------------------------------------------------- repeat mode

    /** Every entry id, in the order getAllDataForRepeat(page) pages them. */
    public List<Integer> getAllDataForRepeat() {
        // Uses the same ORDER BY id as the paged query, so an index into this list matches the
        // entry's place across pages. Index 31 is the second entry of page 1.
        return queryInts("SELECT id FROM " + table + " ORDER BY id");
    }

    public ArrayList<T> getAllDataForRepeat(int page) {
        return query("SELECT * FROM " + table + " ORDER BY id LIMIT ? OFFSET ?", LIMIT, page * LIMIT);
    }

    public int getSizeForRepeat() {
        return queryInt("SELECT COUNT(*) FROM " + table, 0);
    }

    /** Stores ids.get(p) for every selected position p. */
    public void insertRepeatList(List<Integer> ids, List<Integer> positions) {
        for (int position : positions) {
            // Positions outside ids are skipped, and REPLACE on the id key lets an entry be
            // selected twice without a duplicate row.
            if (position >= 0 && position < ids.size()) {
                ContentValues cv = new ContentValues();
                cv.put("id", ids.get(position));
                db().insertWithOnConflict("repeat_list", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    public void deleteRepeatList() {
        db().delete("repeat_list", null, null);
    }

    // ---------------------------------------------------------------- study results

    public void setStudy(int id, boolean correct) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("correct", correct ? 1 : 0);
        // Only the last answer for each id is kept.
        db().insertWithOnConflict("study", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteStudyList() {
        db().delete("study", null, null);
    }

    public void deleteStudyList(List<? extends ListItem> list, List<Integer> positions) {
        for (int position : positions) {
            if (position >= 0 && position < list.size()) {
                // Removes the stored answer of the entry at each in-range position of the given
                // list and ignores the other positions.
                db().delete("study", "id = ?", args(list.get(position).getId()));
            }
        }
    }

    /** Entries of a category: 9999 answered right, 10000 answered wrong, else the content category. */
    public ArrayList<T> getAllDataFromCategory(int categoryId) {
        if (categoryId == CATEGORY_CORRECT || categoryId == CATEGORY_WRONG) {
            // Result categories read the study table (1 for correct, 0 for wrong) joined to the
            // content table, so answers whose id has no content row drop out.
            return query("SELECT c.* FROM study s JOIN " + table + " c ON c.id = s.id WHERE s.correct = ? ORDER BY c.id",
                    categoryId == CATEGORY_CORRECT ? 1 : 0);
        }
        return query("SELECT * FROM " + table + " WHERE category = ? ORDER BY id", categoryId);
    }

    /**
     * The entries a category's quiz asks: the first of the category, as many as the quiz asks
     * (CommonStudyActivity's getMAX_PROBLEM_NUM(), 10), so its result list shows no unasked entry.
     */
    public ArrayList<T> getStudyListForCategory(int categoryId) {
        ArrayList<T> all = getAllDataFromCategory(categoryId);
        // Copies at most the first 10 into a new list, so the result does not share storage with
        // the category list. A category with fewer entries returns all of them.
        return new ArrayList<>(all.subList(0, Math.min(all.size(), 10)));
    }

    private boolean isWrong(int id) {
        // The default of 1 means an entry with no stored answer counts as not wrong.
        return queryInt("SELECT correct FROM study WHERE id = ?", 1, id) == 0;
    }

    /** Keeps only the entries last answered wrong (the "redo" list). */
    public void getInCorrectList(ArrayList<T> list) {
        if (list == null) return;
        // Walks backwards, so removing index i does not shift the entries still to be checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!isWrong(list.get(i).getId())) list.remove(i);
        }
    }

    public int getInCorrectSize(List<? extends ListItem> list) {
        int count = 0;
        if (list != null) {
            // Uses the same rule as getInCorrectList: unanswered entries are not counted, and a
            // null list gives 0.
            for (ListItem item : list) if (isWrong(item.getId())) count++;
        }
        return count;
    }

    /** Two other entries at random (quiz options). */
    public ArrayList<T> getRandomDatas(int id) {
        // Returns fewer than two entries when the table has fewer other rows.
        return query("SELECT * FROM " + table + " WHERE id != ? ORDER BY RANDOM() LIMIT 2", id);
    }

    // ---------------------------------------------------------------- search

    public ArrayList<T> getSearchList(String keyword) {
        // A null or blank keyword returns an empty list rather than matching every row.
        if (keyword == null || keyword.trim().isEmpty()) return new ArrayList<>();
        String[] columns = getSearchColumns();
        StringBuilder where = new StringBuilder();
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) where.append(" OR ");
            where.append(columns[i]).append(" LIKE ?");
            // Each column gets the same trimmed pattern. For columns col1 and col2 and the keyword
            // " cat ", the clause is col1 LIKE ? OR col2 LIKE ?, with %cat% bound twice.
            values[i] = "%" + keyword.trim() + "%";
        }
        return query("SELECT * FROM " + table + " WHERE " + where + " ORDER BY id", values);
    }

    public void setRecent(String word) {
        if (word == null || word.trim().isEmpty()) return;
        ContentValues cv = new ContentValues();
        cv.put("word", word.trim());
        // REPLACE deletes the old row and inserts a new one, so searching a word again moves it to
        // the newest rowid.
        db().insertWithOnConflict("recent", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Recent searches, newest first. */
    public LinkedList<String> getRecents() {
        LinkedList<String> list = new LinkedList<>();
        // rowid order stands for recency because setRecent reinserts a word each time it is
        // searched.
        try (Cursor c = db().rawQuery("SELECT word FROM recent ORDER BY rowid DESC", null)) {
            while (c.moveToNext()) list.add(c.getString(0));
        }
        return list;
    }

    public void deleteRecent(String word) {
        db().delete("recent", "word = ?", args(word));
    }

    public void deleteAllRecent() {
        db().delete("recent", null, null);
    }

    /** Runs the statements of a raw SQL resource (the content table a module ships with). */
    protected static void execRawSql(Context context, SQLiteDatabase db, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies the resource into memory in 8 KB chunks until read reports the end of the
            // stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // Splits at each semicolon that ends a line, allowing trailing spaces. A semicolon in
            // the middle of a line stays inside its statement, and blank pieces are skipped.
            for (String sql : new String(out.toByteArray(), StandardCharsets.UTF_8).split(";\\s*\\n")) {
                if (!sql.trim().isEmpty()) db.execSQL(sql);
            }
        } catch (IOException e) {
            // A read failure becomes an unchecked exception, so the caller's database setup stops
            // instead of continuing without content.
            throw new IllegalStateException("content data", e);
        }
    }
}
