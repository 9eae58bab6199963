/*
 * Gives BookmarkList's bookmark and search handling a Chinese-character table. A private
 * SQLiteOpenHelper creates fassdk_braneto.db from a raw SQL resource and then adds the user
 * tables. readItem maps each row to a BranetoModel, and getSearchColumns names the columns that
 * are searched. getInstance keeps one repository per application context, closing the old one
 * before replacing it.
 */
package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.BranetoModel;

import java.util.ArrayList;

import bookmark.BookmarkList;

/**
 * Chinese-character (Braneto, 천자문) repository: the character table shipped as
 * res/raw/fassdk_braneto_data.sql plus the user tables of BookmarkList.
 */
public class ChunjamunRepository extends BookmarkList<BranetoModel> {

    private static ChunjamunRepository instance;
    private final Context app;

    private ChunjamunRepository(Context context) {
        super(new Helper(context.getApplicationContext()), "chunjamun");
        app = context.getApplicationContext();
    }

    public static synchronized ChunjamunRepository getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            // The old repository is closed before the new one opens, so its database connection is
            // not left open.
            if (instance != null) instance.close();
            instance = new ChunjamunRepository(context);
        }
        return instance;
    }

    @Override
    protected BranetoModel readItem(Cursor c) {
        // getColumnIndexOrThrow fails at once if the table lacks any of these seven columns,
        // instead of reading a wrong index.
        return new BranetoModel(c.getInt(c.getColumnIndexOrThrow("id")),
                c.getString(c.getColumnIndexOrThrow("hanja")),
                c.getString(c.getColumnIndexOrThrow("means")),
                c.getString(c.getColumnIndexOrThrow("sound")),
                c.getString(c.getColumnIndexOrThrow("example")),
                c.getString(c.getColumnIndexOrThrow("example_sound")),
                c.getString(c.getColumnIndexOrThrow("example_means")));
    }

    @Override
    protected String[] getSearchColumns() {
        return new String[]{"hanja", "means", "sound", "example", "example_means"};
    }

    /** Every character (the quiz's option pool). */
    public ArrayList<BranetoModel> getAllData() {
        // Ordered by id, so the pool comes back in the same order on every call.
        return query("SELECT * FROM chunjamun ORDER BY id");
    }

    private static class Helper extends SQLiteOpenHelper {
        private final Context context;

        Helper(Context context) {
            // Version 1 with an empty onUpgrade, so raising this number would run no migration on
            // an existing database.
            super(context, "fassdk_braneto.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The shipped characters are loaded before the user tables are created, both inside
            // the onCreate call.
            execRawSql(context, db, R.raw.fassdk_braneto_data);
            createUserTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
