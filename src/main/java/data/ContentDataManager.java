/*
 * Gives BookmarkList's bookmark and search handling an idiom table. A private SQLiteOpenHelper
 * builds fassdk_idiom.db on first open by running each statement of a raw SQL resource and then
 * creating the user tables. readItem maps rows to IdiomModel, getSearchColumns names the searched
 * columns, and getRandomDatas picks two quiz distractors. getInstance keeps one repository per
 * application context and closes the previous one when that changes.
 */
package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.IdiomModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import bookmark.BookmarkList;

/**
 * Idiom repository: the idiom table shipped as res/raw/fassdk_idiom_data.sql (loaded when the
 * database is created) plus the user tables of BookmarkList.
 */
public class ContentDataManager extends BookmarkList<IdiomModel> {

    private static ContentDataManager instance;
    private final Context app;

    private ContentDataManager(Context context) {
        super(new Helper(context.getApplicationContext()), "idiom");
        app = context.getApplicationContext();
    }

    public static synchronized ContentDataManager getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            // Closing the replaced instance releases its database connection before a second one
            // is opened.
            if (instance != null) instance.close();
            instance = new ContentDataManager(context);
        }
        return instance;
    }

    @Override
    protected IdiomModel readItem(Cursor c) {
        // line_break is read as an int; IdiomHeaderHelper uses it as the index where the header
        // wraps to its second row.
        return new IdiomModel(c.getInt(c.getColumnIndexOrThrow("id")),
                c.getString(c.getColumnIndexOrThrow("idiom")),
                c.getString(c.getColumnIndexOrThrow("sound")),
                c.getString(c.getColumnIndexOrThrow("sound_mean")),
                c.getString(c.getColumnIndexOrThrow("explain_text")),
                c.getString(c.getColumnIndexOrThrow("origin")),
                c.getInt(c.getColumnIndexOrThrow("line_break")));
    }

    @Override
    protected String[] getSearchColumns() {
        return new String[]{"idiom", "sound", "explain_text"};
    }

    /** Two other idioms whose reading has the given length (any length when too few have it). */
    public ArrayList<IdiomModel> getRandomDatas(int id, int soundLength) {
        // CAST turns the bound value into an integer, so it compares equal to length(sound) even
        // if it is bound as text. The given id is excluded, so the correct answer never appears as
        // its own distractor.
        ArrayList<IdiomModel> list = query("SELECT * FROM idiom WHERE id != ? AND length(sound) = CAST(? AS INTEGER) ORDER BY RANDOM() LIMIT 2", id, soundLength);
        // Fewer than two matches falls back to the overload without the length condition. For
        // example, if only one other 4-character reading exists, two idioms of any length are
        // returned.
        return list.size() < 2 ? getRandomDatas(id) : list;
    }

    private static class Helper extends SQLiteOpenHelper {
        private final Context context;

        Helper(Context context) {
            super(context, "fassdk_idiom.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The whole resource is read into memory and decoded as UTF-8 before it is split into
            // statements.
            try (InputStream in = context.getResources().openRawResource(R.raw.fassdk_idiom_data)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                // Statements are split at a semicolon followed by optional whitespace and a
                // newline, so a semicolon inside a value survives unless a line break follows it.
                // Blank pieces, such as the tail after the last statement, are skipped.
                for (String sql : new String(out.toByteArray(), StandardCharsets.UTF_8).split(";\\s*\\n")) {
                    if (!sql.trim().isEmpty()) db.execSQL(sql);
                }
            } catch (IOException e) {
                // An unreadable resource aborts database creation instead of leaving an empty
                // idiom table behind.
                throw new IllegalStateException("idiom data", e);
            }
            // The user tables are created only after all idiom rows are in.
            createUserTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
