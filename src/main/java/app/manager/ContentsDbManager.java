/*
 * Builds the content database from a bundled SQL resource plus BookmarkList's user tables, and
 * maps its rows to BravolorModel. One instance is kept per application context. getListIds reads
 * CategoryManager's selection, and CategoryManager reads getCategories from here, so the two
 * singletons call each other. Pages, searches and quiz options go through the inherited query
 * helpers and the LIMIT page size.
 */
package app.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import bookmark.BookmarkList;
import contents.UpdateChecker;

/**
 * Common-sense (Bravolor) repository: the contents table shipped as res/raw/fassdk_bravolor_data.sql
 * plus the user tables of BookmarkList. Outside repeat mode the list holds the entries of the
 * categories chosen in CategoryManager.
 */
public class ContentsDbManager extends BookmarkList<BravolorModel> {

    /**
     * Replaced when a different application context arrives; the old instance is closed first.
     */
    private static ContentsDbManager instance;
    private final Context app;

    private ContentsDbManager(Context context) {
        super(new Helper(context.getApplicationContext()), "contents");
        app = context.getApplicationContext();
    }

    public static synchronized ContentsDbManager getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            if (instance != null) instance.close();
            instance = new ContentsDbManager(context);
        }
        return instance;
    }

    @Override
    protected BravolorModel readItem(Cursor c) {
        // Columns are looked up by name, so a missing column throws IllegalArgumentException
        // instead of reading the wrong field.
        return new BravolorModel(c.getInt(c.getColumnIndexOrThrow("id")),
                c.getInt(c.getColumnIndexOrThrow("category")),
                c.getString(c.getColumnIndexOrThrow("category_name")),
                c.getString(c.getColumnIndexOrThrow("title")),
                c.getString(c.getColumnIndexOrThrow("sub_title")),
                c.getString(c.getColumnIndexOrThrow("capital")),
                c.getString(c.getColumnIndexOrThrow("sound_means")),
                c.getString(c.getColumnIndexOrThrow("origin")),
                c.getString(c.getColumnIndexOrThrow("explain_text")),
                c.getString(c.getColumnIndexOrThrow("url")),
                c.getString(c.getColumnIndexOrThrow("channel_name")),
                c.getString(c.getColumnIndexOrThrow("report_user_name")),
                c.getString(c.getColumnIndexOrThrow("date")));
    }

    @Override
    protected String[] getSearchColumns() {
        // The same three columns that getSearchList matches with LIKE.
        return new String[]{"title", "sub_title", "explain_text"};
    }

    /** Entries of the chosen categories (all when none is stored yet). */
    @Override
    protected List<Integer> getListIds() {
        // null means no choice is stored yet, and every entry is kept; an empty set keeps none.
        Set<Integer> chosen = CategoryManager.getInstance(app).getSelectedCategories();
        List<Integer> ids = new ArrayList<>();
        // Rows are filtered in Java in id order, so the ids stay sorted; e.g. choosing {2} over
        // rows (id 1, cat 1), (2, 2), (3, 2) gives [2, 3].
        try (Cursor c = db().rawQuery("SELECT id, category FROM contents ORDER BY id", null)) {
            while (c.moveToNext()) {
                if (chosen == null || chosen.contains(c.getInt(1))) ids.add(c.getInt(0));
            }
        }
        return ids;
    }

    /** Every category with its number of entries. */
    public ArrayList<CommonCategoryModel> getCategories() {
        ArrayList<CommonCategoryModel> list = new ArrayList<>();
        // One row per category id with its entry count; category_name comes from a row of that
        // group.
        try (Cursor c = db().rawQuery("SELECT category, category_name, COUNT(*) FROM contents GROUP BY category ORDER BY category", null)) {
            while (c.moveToNext()) list.add(new CommonCategoryModel(c.getInt(0), c.getString(1), c.getInt(2), true));
        }
        return list;
    }

    /** A page of the main list. */
    public ArrayList<BravolorModel> getAllDataForCategory(int page) {
        // Passes the page index unchanged to the inherited page loader.
        return getAllDataForLimit(page);
    }

    /** Newest entry of the list added within UpdateChecker's days, -1 when none. */
    public int getNewDataId() {
        // Walks the entries in list_order, newest date first and higher id first on equal dates.
        // It returns the first entry UpdateChecker counts as new, so older rows are read only
        // while newer ones fail the check.
        try (Cursor c = db().rawQuery("SELECT c.id, c.date FROM list_order l JOIN contents c ON c.id = l.id ORDER BY c.date DESC, c.id DESC", null)) {
            while (c.moveToNext()) {
                if (UpdateChecker.isUpdateNew(c.getString(1))) return c.getInt(0);
            }
        }
        return -1;
    }

    /** A page of the entries whose title, subtitle or explanation holds the keyword. */
    public ArrayList<BravolorModel> getSearchList(String keyword, int page) {
        // A null or blank keyword returns an empty list without a query.
        if (keyword == null || keyword.trim().isEmpty()) return new ArrayList<>();
        // The trimmed keyword is wrapped for a substring match and bound as a parameter: " tea "
        // becomes "%tea%".
        String like = "%" + keyword.trim() + "%";
        // OFFSET is page * LIMIT, so page 0 covers the first LIMIT rows and page 2 starts at row 2
        // * LIMIT.
        return query("SELECT * FROM contents WHERE title LIKE ? OR sub_title LIKE ? OR explain_text LIKE ? ORDER BY id LIMIT ? OFFSET ?",
                like, like, like, LIMIT, page * LIMIT);
    }

    /** Two other entries of the same category (any category when it has too few): quiz options. */
    public ArrayList<BravolorModel> getRandomDatas(int id, String category) {
        // Matches by category_name, not the numeric category, and leaves out the entry itself.
        ArrayList<BravolorModel> list = query("SELECT * FROM contents WHERE id != ? AND category_name = ? ORDER BY RANDOM() LIMIT 2", id, category);
        // With fewer than two matches, the partial result is dropped for getRandomDatas(id).
        return list.size() < 2 ? getRandomDatas(id) : list;
    }

    private static class Helper extends SQLiteOpenHelper {
        private final Context context;

        Helper(Context context) {
            // With version 1 and an empty onUpgrade, the bundled SQL runs only when the database
            // file is first created.
            super(context, "fassdk_bravolor.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The contents table is loaded before the user tables are created, both inside
            // onCreate's transaction.
            execRawSql(context, db, R.raw.fassdk_bravolor_data);
            createUserTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
